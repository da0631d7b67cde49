/*
 * Draws a 50-character text progress bar with a percentage label on standard output.
 */
package com.zaldetra.bhd;

import com.zaldetra.bhd.smartreporting.SRController;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProgressBar {

	private static Logger LOGGER = LogManager.getLogger(SRController.class);

	String progressStr = "##################################################";
    String progressEmptyStr = "                                                  ";

    public void showProgress(float percent)
    {
    	try {
    		String anim = "|/-\\";
            // Each '#' stands for two percent. For 37.4, progress is 37, so 18 hashes and 32
            // spaces are shown, followed by 37.4%. The leading \r redraws the same line. Values
            // far enough outside 0 to 100, such as 102, make substring throw, and the catch logs
            // that.
            int progress = Math.round(percent);
            String data = "\r [" +
                progressStr.substring(50 - progress / 2) +
                progressEmptyStr.substring(progress / 2) +
                "] " +
                Math.round(percent * 100.0) / 100.0 +
                "%";

            System.out.write(data.getBytes());

            LOGGER.debug("Progress value:"+progress);
		} catch (Exception e) {
			LOGGER.info("Exception while showing progress bar"+e);
		}

    }

}
