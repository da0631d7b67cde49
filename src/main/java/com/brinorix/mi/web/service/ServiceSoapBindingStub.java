package com.brinorix.mi.web.service;

import com.brinorix.mi.web.service.schedule.AnnualFrequency;
import com.brinorix.mi.web.service.schedule.BiannualFrequency;
import com.brinorix.mi.web.service.schedule.DailyFrequency;
import com.brinorix.mi.web.service.schedule.EndOfMonthFrequency;
import com.brinorix.mi.web.service.schedule.FilterGroupCacheRefreshSchedule;
import com.brinorix.mi.web.service.schedule.FortnightlyFrequency;
import com.brinorix.mi.web.service.schedule.MinutesFrequency;
import com.brinorix.mi.web.service.schedule.MonthlyFrequency;
import com.brinorix.mi.web.service.schedule.OnceFrequency;
import com.brinorix.mi.web.service.schedule.QuarterlyFrequency;
import com.brinorix.mi.web.service.schedule.ReportBroadcastSchedule;
import com.brinorix.mi.web.service.schedule.ScheduleFrequency;
import com.brinorix.mi.web.service.schedule.SignalAnalysisSubTaskSchedule;
import com.brinorix.mi.web.service.schedule.SignalCleanupSubTaskSchedule;
import com.brinorix.mi.web.service.schedule.SignalCorrelationSubTaskSchedule;
import com.brinorix.mi.web.service.schedule.SignalRunSchedule;
import com.brinorix.mi.web.service.schedule.SystemTaskSchedule;
import com.brinorix.mi.web.service.schedule.TransformationFlowSchedule;
import com.brinorix.mi.web.service.schedule.WeekdaysFrequency;
import com.brinorix.mi.web.service.schedule.WeeklyFrequency;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.BeanUtils;

/**
 * Axis client stub of the server's SOAP services (RPC/encoded). Each call goes over SOAP/HTTP to
 * the endpoint, with a bean mapping registered for every bean that the services carry; a bean's
 * XML type is its class name in NAMESPACE, and its serializer factory is serializerOf(bean).
 */
public abstract class ServiceSoapBindingStub extends Stub
{
	public static final String NAMESPACE = "http://service.web.mi.brinorix.com";

	public static final Class<?>[] BEANS = { ReportRow.class, AdministrationServiceRequest.class,
			AdministrationServiceResponse.class, AdministrationClientOrg.class, AdministrationPerson.class,
			AdministrationReport.class, AdministrationReportGroup.class, ParentReportGroup.class, ParentDashboard.class,
			AdministrationGroup.class, AdministrationRole.class, PersonFavourite.class, ReportBinaryObject.class,
			AdministrationCacheCommand.class, Condition.class, ReportFilter.class, ReportServiceRequest.class,
			ReportServiceResponse.class, VersionServiceRequest.class, VersionServiceResponse.class,
			ReportBroadcastSchedule.class, FilterGroupCacheRefreshSchedule.class, SignalRunSchedule.class,
			SignalAnalysisSubTaskSchedule.class, SignalCleanupSubTaskSchedule.class,
			SignalCorrelationSubTaskSchedule.class, SystemTaskSchedule.class, TransformationFlowSchedule.class,
			AnnualFrequency.class, BiannualFrequency.class, DailyFrequency.class, EndOfMonthFrequency.class,
			FortnightlyFrequency.class, MinutesFrequency.class, MonthlyFrequency.class, OnceFrequency.class,
			QuarterlyFrequency.class, WeekdaysFrequency.class, WeeklyFrequency.class };

	protected ServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault
	{
		super.service = service == null ? new org.apache.axis.client.Service() : service;
		super.cachedEndpoint = endpointURL;
	}

	public static QName typeOf(Class<?> bean)
	{
		return new QName(NAMESPACE, bean.getSimpleName());
	}

	/** The serializer factory of a bean: FrequencySerializerFactory for a ScheduleFrequency. */
	public static Class<?> serializerOf(Class<?> bean)
	{
		return ScheduleFrequency.class.isAssignableFrom(bean) ? FrequencySerializerFactory.class : BeanSerializerFactory.class;
	}

	/**
	 * Sends a schedule frequency by the fields that ScheduleFrequency holds (frequencyTypeCode,
	 * frequencyCode, frequencyUnit) alone: the properties of its subclasses read and write those same
	 * fields, so that setting them all on receipt would set one over another.
	 */
	public static class FrequencySerializerFactory extends BeanSerializerFactory
	{
		private static final long serialVersionUID = 1L;

		public FrequencySerializerFactory(Class<?> javaType, QName xmlType)
		{
			super(javaType, xmlType);
			propertyDescriptor = BeanUtils.getPd(ScheduleFrequency.class, null);
		}
	}

	/**
	 * Sends one RPC call and returns its answer. Transport failures and faults come back as
	 * RemoteException (AxisFault).
	 */
	protected Object call(String operation, Object... args) throws RemoteException
	{
		try {
			Call call = _createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setOperationName(new QName(NAMESPACE, operation));
			for (Class<?> bean : BEANS) {
				call.registerTypeMapping(bean, typeOf(bean), serializerOf(bean), BeanDeserializerFactory.class, false);
			}
			return call.invoke(args);
		}
		catch (javax.xml.rpc.ServiceException e) {
			throw AxisFault.makeFault(e);
		}
	}
}
