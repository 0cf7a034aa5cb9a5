/*
 * Runs a continuous QR scanner that pauses and resumes with the fragment lifecycle and resumes
 * only while camera permission is held. Text decoded from the live camera, or from an image chosen
 * through the system content picker, goes to ScannerViewModel, and camera errors are reported
 * there as well. When the view model emits ScannerEvent.ScannerResult, its address is posted as a
 * fragment result under key "scanner" with bundle key "result", and the screen closes. UI states
 * are cast to FlowState and not rendered.
 */
package com.evnelor.android.wallet.presentation.scanner

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.fragment.BaseFragment
import dialog.showAlertInFragment
import flow.FlowState
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.fragments.backOrFinish
import app.permission.PermissionChecker
import app.qrcode.CameraStateListener
import app.resources2.StringResources
import app.binding2.QrScannerBinding
import app.ui.applyWindowInsetsPadding
import app.wallet2.WalletLayouts
import by.kirich1409.viewbindingdelegate.viewBinding
import com.journeyapps.barcodescanner.ScanOptions

class ScannerFragment : BaseFragment(WalletLayouts.fragment_scanner), ViewModelHost {

    override val viewModel: ScannerViewModel by viewModels()
    private val viewBinding by viewBinding(QrScannerBinding::bind)
    private lateinit var getContentLauncher: ActivityResultLauncher<String>

    /**
     * The showRequest flag picks the button text: allow when the system prompt can still be shown,
     * settings otherwise. Either way OK calls fallbackOrOpenSettings. A grant resumes the scanner
     * directly, because onResume skips the resume when permission is missing.
     */
    private val cameraPermission: PermissionChecker = PermissionChecker(
        PermissionChecker.PermissionHost.FragmentHost(this),
        Manifest.permission.CAMERA,
        rationale = { checker, showRequest ->
            showAlertInFragment(
                title = getString(StringResources.scan_qr),
                description = getString(StringResources.permission_camera_request),
                okText = getString(
                    if (showRequest) {
                        StringResources.permission_allow
                    } else {
                        StringResources.permission_go_to_settings
                    }
                ),
                onOk = {
                    checker.fallbackOrOpenSettings()
                },
            )
        },
        onGranted = {
            resumeScanner()
        }
    )

    companion object {
        fun newInstance(): ScannerFragment {
            return ScannerFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because AndroidX requires activity-result launchers to be
        // registered before the fragment is started. A cancelled pick yields a null uri, which is
        // passed to scanImage unchanged.
        getContentLauncher =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
                viewModel.scanImage(uri)
            }
    }

    override fun onPause() {
        super.onPause()
        pauseScanner()
    }

    override fun onResume() {
        super.onResume()

        // Without permission this does nothing, and scanning waits for the onGranted callback of
        // the request made in onStart.
        if (cameraPermission.hasPermission()) {
            resumeScanner()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a request is made again each time the screen returns to the
        // foreground.
        cameraPermission.request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(getBinding()) {
            root.applyWindowInsetsPadding(true, true)

            toolbar.setOnEndButtonClick {
                backOrFinish()
            }
            barcodeScanner.clipToOutline = true

            // The intent is never launched; it only carries the QR-only format setting and the
            // extra into initializeFromIntent.
            val intent = ScanOptions()
                .setDesiredBarcodeFormats("QR_CODE")
                .createScanIntent(barcodeScanner.context)
                .putExtra("SCAN_TYPE", 2)
            barcodeScanner.initializeFromIntent(intent)
            barcodeScanner.barcodeView.addStateListener(object : CameraStateListener {
                override fun onCameraError(exception: Exception) {
                    viewModel.showCameraFrameworkBug()
                }
            })
            // Continuous decoding reports every decoded frame, so handleQrCode can receive the
            // same text more than once before the screen closes.
            barcodeScanner.decodeContinuous {
                viewModel.handleQrCode(it.toString())
            }
            scanFromPhotoButton.setOnClickListener {
                getContentLauncher.launch("image/*")
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        // Any other event type is ignored.
        if (event is ScannerEvent.ScannerResult) {
            setFragmentResult("scanner", bundleOf("result" to event.address))
            backOrFinish()
        }
    }

    override fun onState(state: UiState) {
        // Any state that is not a FlowState makes this cast throw.
        renderState(state as FlowState)
    }

    fun renderState(state: FlowState) {
        // no-op
    }

    private fun getBinding(): QrScannerBinding {
        return viewBinding
    }

    private fun pauseScanner() {
        getBinding().barcodeScanner.pause()
    }

    private fun resumeScanner() {
        getBinding().barcodeScanner.resume()
    }
}
