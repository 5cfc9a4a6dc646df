/*
 * Shows one exercise's instructions. It asks SearchViewModel to load the exercise whose id comes
 * from the navigation arguments, then fills the screen from two observed streams. Exercise data
 * supplies a cover image and muscle and equipment sections laid out in two columns. A video result
 * either starts a looping video or shows a static cover. The binding exists only between
 * onCreateView and onDestroyView, so callbacks reach views through the nullable binding or view
 * lookups.
 */
package sp.repcount.activities.exerciseinstruction

import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.ExerciseInstructionsBinding
import exercise.ExerciseData
import exercise.GetVideoResult
import coil.imageLoader
import coil.request.ImageRequest
import logging.Logger
import sp.repcount.R
import app.config.IconTinter
import app.ui.extensions.applyInsets
import com.google.android.material.transition.MaterialSharedAxis
import app.search.SearchViewModel

class ExerciseInstructionFragment : Fragment() {

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * keep the destroyed view hierarchy.
     */
    private var binding: ExerciseInstructionsBinding? = null
    private val viewModel: SearchViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransitions()
    }

    /**
     * Appends a header row and then one row per string resource id to the view group with id
     * toView. An empty list adds nothing, not even the header. Each call adds rows after any
     * already present.
     */
    private fun addSection(title: String, items: List<Int>, toView: Int) {
        val viewGroup = requireView().findViewById<ViewGroup>(toView)
        if (items.isEmpty()) return

        val headerLayout =
            layoutInflater.inflate(R.layout.exercise_instruction_section_title_view, viewGroup, false)
        headerLayout.findViewById<TextView>(R.id.text).text = title
        viewGroup.addView(headerLayout)
        for (item in items) {
            val contentLayout =
                layoutInflater.inflate(R.layout.exercise_instruction_section_content_view, viewGroup, false)
            // If context is null, the row's text is set to null and shows empty.
            contentLayout.findViewById<TextView>(R.id.text).text = context?.getString(item)
            viewGroup.addView(contentLayout)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ExerciseInstructionsBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = ExerciseInstructionFragmentArgs.fromBundle(requireArguments())


        // Both observers are bound to viewLifecycleOwner and are registered before loadExercise,
        // so results from that call reach them.
        viewModel.suggestions.observe(viewLifecycleOwner) { result -> handleVideoResult(result) }
        viewModel.getResults().observe(viewLifecycleOwner) { exerciseData -> bindExerciseData(exerciseData) }
        viewModel.loadExercise(args.exerciseId)

        binding?.let {
            with(it.appBar.toolbar) {
                title = args.title
                navigationIcon =
                    IconTinter().getTintedDrawable(R.drawable.ic_arrow_back_white_24dp, requireContext())
                // The cover is shown again and its text cleared before leaving. Navigation is
                // posted to the view's handler, so it runs after this click handler returns.
                setNavigationOnClickListener { _ ->
                    it.videoCoverText.text = ""
                    it.videoCover.visibility = View.VISIBLE
                    view.handler.post {
                        this@ExerciseInstructionFragment.findNavController().navigateUp()
                    }
                }
            }

            it.mediaLayout.applyInsets(right = true)
        }

        // Ends the postponement set in setupTransitions; without this call the fragment's entrance
        // stays postponed.
        startPostponedEnterTransition()
        binding?.appBar?.root?.applyInsets(bottom = true)
        view.applyInsets(top = true, left = true)
    }

    private fun setupTransitions() {
        // Both transitions use the Z axis; forward is true on enter and false on return, so the
        // motion reverses when leaving.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        postponeEnterTransition()
    }

    private fun bindExerciseData(exerciseData: ExerciseData?) {
        // Null data, such as an empty emission, is ignored.
        exerciseData ?: return

        // The image cover is used only when supportsTriPairVideo is null and imageUrl is set. For
        // example, a null flag with a URL loads the image, while a non-null flag skips it.
        val supportTriPairVideoCover =
            (exerciseData.supportsTriPairVideo == null && exerciseData.imageUrl != null)

        binding?.let {
            if (supportTriPairVideoCover) {
                with(it.image) {
                    context.imageLoader
                        .enqueue(ImageRequest.Builder(context).data(exerciseData.imageUrl).target(this).build())
                    visibility = View.VISIBLE
                }
                // todo refactor me
                view?.findViewById<View>(R.id.loader_view)?.visibility = View.GONE
            }
        }

        // Primary and secondary muscles go to the left column in that order, and equipment goes to
        // the right column.
        val primaryMuscles = getString(R.string.muscles__primary)
        addSection(primaryMuscles, exerciseData.primaryMuscles, R.id.left_column)

        val secondaryMuscles = getString(R.string.muscles__secondary)
        addSection(secondaryMuscles, exerciseData.secondaryMuscles, R.id.left_column)

        val equipment = getString(R.string.equipment__title)
        addSection(equipment, exerciseData.equipment, R.id.right_column)
    }

    private fun handleVideoResult(getVideoResult: GetVideoResult) {
        // A null videoUrl only logs and returns, leaving the cover and loader unchanged.
        getVideoResult.videoUrl ?: run {
            // Logs only when the logger count is nonzero.
            if (Logger.appLogger.loggerCount != 0) {
                Logger.appLogger.log("No video to display")
            }
            return
        }

        if (getVideoResult.isSuccessful) {
            this.binding?.videoCover?.visibility = View.GONE

            binding?.let {
                it.videoCover.visibility = View.GONE

                // AUDIOFOCUS_NONE makes playback request no audio focus, so other audio keeps
                // playing.
                it.video.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
                // Once the video is prepared it loops, and the loader is hidden 50 ms later.
                it.video.setOnPreparedListener { mp ->
                    if (Logger.appLogger.loggerCount != 0) {
                        Logger.appLogger.log("Video is ready to play")
                    }
                    mp?.isLooping = true

                    // Hide loader after 50ms
                    view?.let {
                        // The loader is looked up again when the delayed task runs, so nothing
                        // happens if view is null by then.
                        it.handler?.postDelayed({
                            val videoLoader: View? = view?.findViewById(R.id.loader_view)
                            videoLoader?.visibility = View.GONE
                        }, 50)
                    }
                }
                // VideoView begins playback once the URI is prepared, even though start is called
                // straight away.
                it.video.setVideoURI(Uri.parse(getVideoResult.videoUrl))
                it.video.start()
            }

        } else {
            // On failure the cover is shown and the loader hidden. Both are found by id on the
            // fragment's view, so nothing happens if the view is gone.
            if (Logger.appLogger.loggerCount != 0) {
                Logger.appLogger.log("Video is not successful. Show video cover")
            }
            view?.findViewById<View>(R.id.video_cover)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.loader_view)?.visibility = View.GONE
        }
    }
}
