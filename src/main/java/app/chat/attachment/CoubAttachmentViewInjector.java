package app.chat.attachment;

/**
 * The generated component is cast to this to inject CoubAttachmentView.
 */
public interface CoubAttachmentViewInjector {
    void injectCoubAttachmentView(CoubAttachmentView view);
}
