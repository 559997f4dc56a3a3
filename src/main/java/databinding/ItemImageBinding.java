/*
 * Binding for one row of the drawing list. The image and title are found by id once. setItem
 * stores the item and runs the bindings at once, which copies the item's image and title resources
 * into the views.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;
import com.briravio.galrilio.models.ImageItem;

/**
 * Binding of layout/item_image: a drawing's image and title, android:src="@{item.imageRes}" and
 * android:text="@{item.titleRes}".
 */
public class ItemImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @Nullable
    protected ImageItem mItem;

    public ItemImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.image = root.findViewById(R.id.image);
        this.title = root.findViewById(R.id.title);
    }

    /**
     * The views update synchronously, before this method returns.
     */
    public void setItem(@Nullable ImageItem item) {
        this.mItem = item;
        executePendingBindings();
    }

    @Override
    protected void executeBindings() {
        ImageItem item = mItem;
        // A null item leaves both views unchanged, so a reused row keeps the previous item's image
        // and text until a non-null item is set.
        if (item != null) {
            image.setImageResource(item.getImageRes());
            title.setText(item.getTitleRes());
        }
    }
}
