/*
 * Empty bean whose class name ReportBL uses to name its CSV report logger.
 */
package com.lorlevio.reports.bl;

import org.springframework.stereotype.Component;

@Component
public class ReportLog {

}
