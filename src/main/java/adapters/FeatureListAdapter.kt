/*
 * Shows a list of offer features in a RecyclerView: callers hand a whole list to setFeatures,
 * which redraws every row, and each bound row gets the feature's icon resource and title from the
 * item layout passed to the constructor.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.briravio.animeandcartoon.R
import com.zendavia.jedy_core_sdk.data.models.OfferFeature

/**
 * Lists the offer's features, each row inflated from [itemLayoutId] (the offer page's item layout
 * variant), with the feature's icon and title.
 */
class FeatureListAdapter(
    @LayoutRes private val itemLayoutId: Int
) : RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setFeatures is called.
     */
    private var features: List<OfferFeature> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setFeatures(features: List<OfferFeature>) {
        this.features = features
        // The new list replaces the old one without a diff, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder =
        FeatureViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val feature = features[position]
        holder.icon.setImageResource(feature.icon)
        holder.title.text = feature.title
    }

    override fun getItemCount(): Int = features.size

    class FeatureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Any layout passed as itemLayoutId needs views with these two ids.
         */
        val icon: ImageView = view.findViewById(R.id.feature_icon)
        val title: TextView = view.findViewById(R.id.feature_title)
    }
}
