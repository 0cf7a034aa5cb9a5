/*
 * Static setter a generated component uses to put a TransferRepository into the fragment's
 * transferStatusHandler field.
 */
package app.uploaderror;

import transfer.TransferRepository;

public abstract class FragmentFieldInjector {
    public static void injectSettings(UploadVideoErrorFragment instance, TransferRepository transferRepository) {
        instance.transferStatusHandler = transferRepository;
    }
}
