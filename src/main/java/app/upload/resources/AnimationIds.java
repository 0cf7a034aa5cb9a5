package app.upload.resources;

/**
 * Id of the upload animation resource.
 */
public abstract class AnimationIds {
    /**
     * Must equal the id the build gave upload_animation, and callers inline it as a constant.
     */
    public static final int upload_animation = 2131755019;
}
