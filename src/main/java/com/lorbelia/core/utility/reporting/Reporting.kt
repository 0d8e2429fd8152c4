/*
 * Builds and offers a crash report from a stack trace kept in the app-private file "stack.trace".
 * checkCrashReport prefixes the trace with a device and app header, deletes the file, and asks the
 * user in a dialog whether to send it. Confirming calls sendWithAttachment, which attaches the
 * logger's file through a file provider and opens an email share chooser. buildReportHeader and
 * sendWithAttachment are also public and can be used on their own.
 */
package com.lorbelia.core.utility.reporting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import com.lorbelia.core.Defines
import com.lorbelia.core.utility.OS
import com.lorbelia.core.utility.logging.Logger
import java.io.File
import java.io.IOException

object Reporting {

    @JvmStatic
    fun checkCrashReport(ctx: Activity) {
        val report = buildReportHeader(ctx)

        // The finally block deletes the trace even when reading fails, so one trace is offered at
        // most once; a missing or unreadable file returns here without any dialog.
        try {
            ctx.openFileInput("stack.trace").use {
                val crash = it.reader().readText()
                report.append(crash)
            }
        }
        catch (_: IOException) { return }
        finally {
            ctx.deleteFile("stack.trace")
        }

        sendCrashReport(ctx, report.toString())
    }

    @JvmStatic
    fun sendWithAttachment(ctx: Activity, body: String, attachment: File?) {
        val shareIntent = ShareCompat.IntentBuilder.from(ctx)
        if (attachment != null && attachment.exists()) {
            // The authority string must match the one the provider is declared with, or
            // getUriForFile fails.
            shareIntent.setStream(ReportingFileProvider.getUriForFile(ctx, ctx.packageName + ".reporting.provider", attachment))
        }
        // The read-permission flag lets the receiving mail app open the attached content URI.
        ctx.startActivity(shareIntent
                .setType("text/html")
                .setText(body)
                .setSubject("Armada error report")
                .setEmailTo(arrayOf(Defines.sCRASH_EMAIL))
                .setChooserTitle("Send Armada error report")
                .intent
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    private fun sendCrashReport(ctx: Activity, report: String) {
        AlertDialog.Builder(ctx)
                .setTitle("Crash report")
                .setMessage("Send report?")
                .setPositiveButton(ctx.getString(android.R.string.ok)) { _, _ -> sendWithAttachment(ctx, report, Logger.getLogFile()) }
                .setNegativeButton(ctx.getString(android.R.string.cancel), null)
                .show()
    }

    @JvmStatic
    fun buildReportHeader(ctx: Context) : StringBuilder {
        // If the package lookup fails, pkgInfo is null and the version line reads "<unknown>".
        val pkgInfo = try { ctx.packageManager.getPackageInfo(ctx.packageName, 0) } catch (ex: PackageManager.NameNotFoundException) { ex.printStackTrace(); null }
        return StringBuilder().apply {
            append("Device: ").append(OS.deviceName)
            // SDK level and codename are joined with no separator, e.g. 30 and "REL" give "30REL".
            append("\nOS version: ").append(Build.VERSION.SDK_INT).append(Build.VERSION.CODENAME)
            append("\nVersion: ").append(pkgInfo?.versionName ?: "<unknown>")
            append("\nReport:\n")
        }
    }
}
