/*
 * Binding for the medium native ad layout, which has no views looked up by id. The static inflate
 * method asks DataBindingUtil to inflate the layout by its resource id and return the binding it
 * creates.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;

/**
 * Binding of {@code zendavia_native_medium_view}: the native medium ad frame, which has no views with an id.
 */
public class NativeMediumViewBinding extends ViewDataBinding {

    public NativeMediumViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no observable fields to watch, because this layout
        // binds no expressions.
        super(bindingComponent, root, 0);
    }

    @NonNull
    public static NativeMediumViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, root only supplies the layout parameters and the caller adds
        // the view itself.
        return DataBindingUtil.inflate(inflater, R.layout.zendavia_native_medium_view, root, attachToRoot);
    }
}
