package galrilio.ui.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.briravio.galrilio.models.ImageItem;

/**
 * Shares a drawing: a chooser offers its title and image to the apps that can send them.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * Opens the share chooser for the drawing's title and image; {@code tag} names the calling
     * screen in the log when no app can share.
     */
    public static void shareDrawing(Activity activity, ImageItem imageItem, String tag) {
        Resources resources = activity.getResources();
        // Looking up the title and the image's package, type and entry names throws
        // Resources.NotFoundException for an unknown id, before any intent is built.
        String title = activity.getString(imageItem.getTitleRes());
        // The image is addressed as an app resource: android.resource://<package>/<type>/<name>.
        Uri image = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(imageItem.getImageRes()))
                .appendPath(resources.getResourceTypeName(imageItem.getImageRes()))
                .appendPath(resources.getResourceEntryName(imageItem.getImageRes()))
                .build();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard image type lets any app that accepts images receive the stream.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, title);
        intent.putExtra(Intent.EXTRA_STREAM, image);
        try {
            // The title doubles as the chooser heading. A failed launch is only logged under tag;
            // the caller gets no error.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException exception) {
            Log.e(tag, "No app can share the drawing", exception);
        }
    }
}
