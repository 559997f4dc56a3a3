package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.briravio.animeandcartoon.R
import com.briravio.galrilio.models.ImageItem
import databinding.ItemImageBinding

/**
 * Lists the drawings of one category, each with its image and title; a tap on a row passes its
 * [ImageItem] to [onClick].
 */
class ImageListAdapter(
    private val onClick: (ImageItem) -> Unit
) : ListAdapter<ImageItem, ImageListAdapter.ImageViewHolder>(ImageItemDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // DataBindingUtil.inflate needs item_image to be a data binding layout, with a layout
        // root.
        val binding: ItemImageBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_image, parent, false
        )
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.setItem(item)
        // The listener is set again on every bind, so a recycled holder reports the item it shows
        // now and not the one it was first bound to.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ImageViewHolder(val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A drawing is identified by its steps name; equal items have equal contents.
     */
    private object ImageItemDiff : DiffUtil.ItemCallback<ImageItem>() {
        /**
         * Two items with the same steps name count as one row, so a change to any other field
         * shows as an update of that row.
         */
        override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean =
            oldItem.stepsImagesResName == newItem.stepsImagesResName

        /**
         * Compared with equals: only an unequal item is rebound.
         */
        override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean =
            oldItem == newItem
    }
}
