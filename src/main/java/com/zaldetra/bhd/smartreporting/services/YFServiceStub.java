/*
 * Lazily creates and caches two SOAP stubs, one for the report service and one for the
 * administration service, in static fields shared by every subclass and instance. Each getter
 * builds its endpoint from CLIParamenters.getSrUrl() plus the path constant from YFServices. When
 * creation fails the error is logged, the field stays null and the next call tries again, so
 * callers must handle a null stub.
 */
package com.zaldetra.bhd.smartreporting.services;

import com.zaldetra.bhd.cli.CLIParamenters;
import com.brinorix.mi.web.service.AdministrationServiceService;
import com.brinorix.mi.web.service.AdministrationServiceServiceLocator;
import com.brinorix.mi.web.service.AdministrationServiceSoapBindingStub;
import com.brinorix.mi.web.service.ReportServiceService;
import com.brinorix.mi.web.service.ReportServiceServiceLocator;
import com.brinorix.mi.web.service.ReportServiceSoapBindingStub;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class YFServiceStub implements YFServices {

    static Logger LOGGER = LogManager.getLogger(YFServiceStub.class);
    private static ReportServiceSoapBindingStub rssbs = null;
    private static AdministrationServiceSoapBindingStub arssbs = null;

    public ReportServiceSoapBindingStub getReportServiceStub() {
        if (rssbs == null) {
            try {
                ReportServiceService ts = new ReportServiceServiceLocator();
                // URL parsing can fail here, so a bad base address is caught as
                // MalformedURLException and yields null.
                URL url = new URL(CLIParamenters.getSrUrl() + YF_REPORT_SERVICE);
                rssbs = (ReportServiceSoapBindingStub) ts.getReportService(url);
            }
            catch(ServiceException | MalformedURLException se) {
            	System.out.println(se);
                LOGGER.error("Exception occurred while initializing AdministrationServiceobject. ", se);
            }
        }
        return rssbs;
    }

    public AdministrationServiceSoapBindingStub getAdministrationServiceStub() {
        if (arssbs == null) {
            // Here the address is passed as a string to the locator, so no URL parse happens at
            // this point.
            AdministrationServiceService administrationService = new AdministrationServiceServiceLocator(CLIParamenters.getSrUrl() + YF_ADMINISTRATION_SERVICE);
            try {
                arssbs = (AdministrationServiceSoapBindingStub) administrationService.getAdministrationService();
            } catch (ServiceException se) {
                LOGGER.error("Exception occurred while initializing AdministrationServiceobject. ", se);
            }
        }
        return arssbs;
    }

}
