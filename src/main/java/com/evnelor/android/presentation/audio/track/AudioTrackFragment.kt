/*
 * Shows one audio track: a collapsing header with the track name, description and album art, a
 * toolbar, and a pager built from the track id. The view model sends state through onState to
 * renderState and events through onEvent, which navigates to a music band or a permalink. Album
 * art is loaded with Glide only once the image view has a size, because the image URL is built
 * from its width and height. After each load, success or failure, a delayed step fills the
 * backdrop with the art's average color and blurs it. Two app bar listeners both drive the toolbar
 * title and header overlay alpha.
 */
package com.evnelor.android.presentation.audio.track

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.resources2.NavigationDelegate
import app.text.TextResource.Companion.resolve
import app.ui.averageColor
import app.ui.requireString
import app.util.AppBarStateChangeListener
import app.util.UrlBuilder
import audio.AudioTrackPagerAdapter
import audio.AudioTrackViewState
import app.fragment.BaseFragment
import jp.wasabeef.blurry.Blurry
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evnelor.android.R
import app.ui.binding.AlbumInfoBinding
import app.ui.binding.ChannelScreenBinding
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import com.google.android.material.appbar.AppBarLayout
import logging.Logger
import kotlin.math.abs

class AudioTrackFragment : BaseFragment(R.layout.fragment_audio_track),
    ViewModelHost
{


    // Lazy, so arguments are read on first use rather than at construction. The id of a parcelled
    // MusicVO under "track_extra" wins; if that is absent or its id is null, the string under
    // "track_id_extra" is used.
    private val trackId: String by lazy {
        requireArguments().getParcelable<MusicVO>("track_extra")?.id
            ?: requireArguments().requireString("track_id_extra")
    }

    override val viewModel by viewModels<AudioTrackViewModel>()

    override fun onState(state: UiState) {
        // The cast throws ClassCastException if the view model emits any other UiState type.
        renderState(state as AudioTrackViewState)
    }

    override fun onEvent(event: UiEvent) {

        when (event) {
            is AudioEvent.MusicBandClickEvent -> {
                val id = event.artistId
                val title = event.artistTitle
                // A title lets a MusicBandVO be built and opened directly; without one only the id
                // is available, so it goes to openPermalink.
                if (title != null) {
                    NavigationDelegate.requireInstance().openMusicBand(
                        requireContext(), MusicBandVO(id, title)
                    )
                } else {
                    NavigationDelegate.requireInstance().openPermalink(requireContext(), id)
                }
            }
        }
    }

    private val viewBinding by viewBinding(ChannelScreenBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.header.run {
            nameLabel.isSelected = true
            nameLabel.setOnClickListener { viewModel.openArtist() }

            descriptionLabel.isSelected = true
            descriptionLabel.setOnClickListener { viewModel.openArtist() }

        }


        // apply insets
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.collapsingLayout) { v, insets ->
            val toolbarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            viewBinding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = toolbarInset
            }

            viewBinding.header.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Reads back the margin just set on the toolbar, so the header sits below it.
                // Example: toolbar height 56 and status bar inset 24 give a header top margin of
                // 80.
                topMargin = viewBinding.toolbar.height + ((viewBinding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            }

            val barInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            viewBinding.pager.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = barInset
            }
            // Consuming the insets stops them from being dispatched further down to the collapsing
            // layout's children.
            WindowInsetsCompat.CONSUMED
        }

        // Registered first, it sets alpha continuously from the scroll offset.
        viewBinding.appBar.addOnOffsetChangedListener(offsetChangedListener)
        // Snaps alpha to exactly 1 when fully collapsed and 0 when fully expanded. Intermediate
        // states leave the value from the offset listener.
        viewBinding.appBar.addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                when (state) {
                    State.COLLAPSED -> {
                        viewBinding.toolbar.titleLabel.alpha = 1f
                        viewBinding.headerOverlayView.alpha = 1f
                    }
                    State.EXPANDED -> {
                        viewBinding.toolbar.titleLabel.alpha = 0f
                        viewBinding.headerOverlayView.alpha = 0f
                    }
                    else -> {
                    }
                }
            }
        })

        viewBinding.toolbar.setOnNavigateBack {
            // Goes through the dispatcher so any registered back callbacks get the press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        viewBinding.toolbar.setOnEndButtonClick {
            // Copies the song URL for the current track, with the label "song".
            NavigationDelegate.requireInstance().copyToClipboard(
                requireContext(),
                UrlBuilder.songUrl(trackId),
                "song"
            )
        }

        viewBinding.pager.adapter = AudioTrackPagerAdapter(this, trackId)
        viewBinding.pager.offscreenPageLimit = -1

    }

    // Fades the toolbar title and header overlay in as the app bar collapses.
    private fun onAppBarOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {


        // What stays visible when collapsed: the toolbar area plus the tabs.
        val collapseHeight = viewBinding.run { toolbarLayout.height + tabs.height }

        val range = appBarLayout.measuredHeight - collapseHeight
        // range is the total distance the app bar can scroll. Example: app bar 600, toolbar layout
        // 80 and tabs 48 give a range of 472, so an offset of -236 yields alpha 0.5.
        val alphaValue = abs(verticalOffset).toFloat() / range.toFloat()

        viewBinding.toolbar.titleLabel.alpha = alphaValue
        viewBinding.headerOverlayView.alpha = alphaValue
    }

    // Initialised at construction, before onViewCreated registers it.
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        onAppBarOffsetChanged(appBarLayout, verticalOffset)
    }

    companion object {

        /**
         * The bundle must carry the keys trackId reads, either a MusicVO under "track_extra" or a
         * string under "track_id_extra".
         */
        fun newInstance(bundle: Bundle): AudioTrackFragment {
            val fragment = AudioTrackFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    // Fills the blur image with the album art's color and blurs it.
    private fun blurAlbumImage(albumInfo: AlbumInfoBinding) {
        try {
            // The bitmap takes blurImage's current size. A zero width or height makes createBitmap
            // throw, and a null drawable makes toBitmap throw. Both are caught below and logged.
            val bgBitmap = Bitmap.createBitmap(
                albumInfo.blurImage.width,
                albumInfo.blurImage.height,
                Bitmap.Config.ARGB_8888
            )
            val drawable = albumInfo.albumImage.drawable
            val backgroundColor = drawable.toBitmap().averageColor()
            // The art is reduced to one average color, so the blurred backdrop is a solid tint and
            // not a blurred copy of the picture.
            Canvas(bgBitmap).drawColor(backgroundColor)


            // Blurs with radius 25 off the main thread and sets the result into blurImage.
            Blurry.with(requireContext())
                .radius(25)
                .async()
                .from(bgBitmap)
                .into(albumInfo.blurImage)
        } catch (t: Throwable) {
            Logger.error(t)
        }
    }

    private fun scheduleBlurAlbum() {
        val header = viewBinding.header
        // Runs 300 ms later, on blurImage's handler. It reads whatever drawable albumImage holds
        // at that moment.
        header.blurImage.postDelayed({
            blurAlbumImage(header)
        }, 300)
    }

    fun renderState(state: AudioTrackViewState) {

        val header = viewBinding.header

        // The track name goes to both the toolbar title and the header name label.
        viewBinding.toolbar.title = state.track
        header.nameLabel.text = state.track
        header.descriptionLabel.text = state.displayText.resolve(requireContext())

        val albumInfo = header
        val view = albumInfo.albumImage

        // The URL needs real pixel sizes, so the image loads immediately only when the view has
        // been laid out and no new layout is pending. Otherwise the load waits for the next layout
        // pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            Glide.with(requireContext())
                .load(MusicVO.generateUrl(state.albumUrl, view.width, view.height))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.pattern_track_default)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        scheduleBlurAlbum()
                        // Returning false lets Glide still deliver the resource to the view as
                        // usual.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Also runs on failure, so the backdrop is still tinted, here from the
                        // placeholder or whatever drawable remains.
                        scheduleBlurAlbum()
                        return false
                    }
                })
                .into(view)
            // Returns early so the deferred layout listener below is not also added.
            return
        }
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removes itself first, so this listener triggers only one load.
                v.removeOnLayoutChangeListener(this)
                // Repeats the immediate load, now using the sizes from the layout that just
                // happened.
                Glide.with(requireContext())
                    .load(MusicVO.generateUrl(state.albumUrl, view.width, view.height))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.pattern_track_default)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            scheduleBlurAlbum()
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            scheduleBlurAlbum()
                            return false
                        }
                    })
                    .into(view)
            }
        })



    }
}
