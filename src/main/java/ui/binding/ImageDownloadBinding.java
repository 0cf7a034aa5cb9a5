/*
 * Holds the image, label, circular progress indicator and restart button of a download status view
 * under a root that is kept as a plain View. bind looks up each child by id in that order and
 * stops at the first absent one, throwing with its resource name. Otherwise it passes all four
 * children to the constructor. There is no inflate here, so the layout must already be inflated.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageDownloadBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView imageDownload;

  @NonNull
  public final TextView label;

  @NonNull
  public final CircularProgressIndicator progressUpdate;

  @NonNull
  public final MaterialButton restartButton;

  /**
   * Parameters map by position: image is stored as imageDownload and progress as progressUpdate. A
   * caller building a binding by hand must keep the order image, label, progress, button.
   */
  public ImageDownloadBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull TextView label, @NonNull CircularProgressIndicator progress,
      @NonNull MaterialButton restartButton) {
    this.rootView = rootView;
    this.imageDownload = image;
    this.label = label;
    this.progressUpdate = progress;
    this.restartButton = restartButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDownloadBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = ViewIds.imageDownload;
      // The cast is checked at runtime. A view under this id that is not an ImageView throws
      // ClassCastException here rather than the missing-view message.
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.progressUpdate;
      CircularProgressIndicator progress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.restartButton;
      MaterialButton restartButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeed. The root needs no particular type.
      return new ImageDownloadBinding(rootView, image, label, progress, restartButton);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
