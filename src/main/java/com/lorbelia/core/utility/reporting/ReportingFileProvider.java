package com.lorbelia.core.utility.reporting;

import androidx.core.content.FileProvider;

/**
 * Shares the log file attached to an error report; authority "&lt;package&gt;.reporting.provider",
 * paths in xml/report_provider_paths.
 */
public class ReportingFileProvider extends FileProvider {
}
