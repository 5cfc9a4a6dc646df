/*
 * Runs a CSV export through this fragment's own ExportViewModel, shows its progress, and shares
 * the finished file. Progress pairs drive the bar. The file event arrives once and becomes a
 * content URI inside an ACTION_SEND chooser, and then the screen removes itself from the back
 * stack.
 */
package sp.repcount.activities.backup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.backup.ExportViewModel
import app.config.formatYearMonthDay
import sp.repcount.R
import java.util.Date

/**
 * Exports every workout set as CSV and hands the file to a share chooser; leaves the screen once
 * the chooser is shown.
 */
class FileExportFragment : Fragment() {
    private val viewModel: ExportViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_file_export, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<ProgressBar>(R.id.export_progress)
        // Each value is a (current, total) pair. A total of 0 makes the bar indeterminate;
        // otherwise (40, 200), for example, shows a fifth of the bar filled.
        viewModel.progressLiveData.observe(viewLifecycleOwner) { (current, total) ->
            progress.isIndeterminate = total == 0
            progress.max = total
            progress.progress = current
        }
        // getContentIfNotHandled hands the file out only once, so a re-attached observer does not
        // share the same export again.
        viewModel.fileResult.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { file ->
                val uri = FileProvider.getUriForFile(requireContext(), "se.repcount.fileprovider", file)
                // FileProvider.getUriForFile throws if no provider with that authority is declared
                // in the manifest. The read grant flag lets the chosen app open the URI.
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("text/csv")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail__excel_title, Date().formatYearMonthDay()))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(intent, null))
                // The chooser has already been started, so leaving the screen here does not cancel
                // the share.
                findNavController().navigateUp()
            }
        }
        // The view model outlives recreation, so a restored screen keeps the running export
        // instead of starting a second one.
        if (savedInstanceState == null) {
            viewModel.startExport()
        }
    }

    companion object {
        /** The argument naming the export type; CSV is the only one. */
        const val typeKey = "type"
        const val csvType = "csv"
    }
}
