/*
 * Shows plan collections as rows, each with its own card strip. The cards are built afresh into
 * the row's LinearLayout on every bind rather than through a nested adapter. Clicking a card hands
 * the listener the plan's id and title together with the card's views, so the caller can run a
 * shared-element transition. Rows are matched by collection title and count as changed whenever
 * the object instance differs.
 */
package app.storefront

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.mongodb.kbson.BsonObjectId
import sp.repcount.R
import sp.repcount.services.programstore.modeldefinitions.StoreFront_planCollections

/**
 * One row per plan collection: its title, description and a horizontal row of plan cards.
 */
class StorefrontAdapter(private val listener: ItemClickListener) :
    ListAdapter<StoreFront_planCollections, StorefrontAdapter.CollectionViewHolder>(CollectionDiff) {

    /**
     * The title arrives as an empty string when the plan has none, and the views are those of the
     * clicked card.
     */
    interface ItemClickListener {
        fun onItemClick(
            id: BsonObjectId,
            title: String,
            titleView: TextView,
            imageView: ImageView,
            container: View
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_plan_collection, parent, false)
        return CollectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        val collection = getItem(position)
        holder.titleView.text = collection.title
        holder.descriptionView.text = collection.shortdescription
        // The description is hidden when it is null, so rows without one leave no empty gap.
        holder.descriptionView.isVisible = collection.shortdescription != null
        // Holders are recycled, so old cards must be removed first; otherwise a reused row would
        // keep the previous collection's cards and add new ones after them.
        holder.plansView.removeAllViews()
        val inflater = LayoutInflater.from(holder.itemView.context)
        collection.workoutplans.forEach { plan ->
            val card = inflater.inflate(R.layout.listitem_store_plan, holder.plansView, false)
            val titleView: TextView = card.findViewById(R.id.title)
            val subtitleView: TextView = card.findViewById(R.id.subtitle)
            val imageView: ImageView = card.findViewById(R.id.image)
            titleView.text = plan.title
            subtitleView.text = plan.duration
            val planId = plan.planId
            // A plan without an id still gets a card, but the card has no transition name and no
            // click handler.
            if (planId != null) {
                // The name is "container" followed by the plan id, which gives each plan's card
                // its own transition name.
                card.transitionName = "container$planId"
                card.setOnClickListener {
                    listener.onItemClick(planId, plan.title ?: "", titleView, imageView, card)
                }
            }
            holder.plansView.addView(card)
        }
    }

    /**
     * Looks up the row's three views once per holder instead of on every bind.
     */
    class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)
        val descriptionView: TextView = view.findViewById(R.id.description)
        val plansView: LinearLayout = view.findViewById(R.id.plans)
    }

    private object CollectionDiff : DiffUtil.ItemCallback<StoreFront_planCollections>() {
        /**
         * Two collections with the same title are treated as the same row, and a null title
         * matches only another null title.
         */
        override fun areItemsTheSame(
            oldItem: StoreFront_planCollections,
            newItem: StoreFront_planCollections
        ): Boolean = oldItem.title == newItem.title

        /**
         * Compared by reference, so a new list of equal but newly created collections rebinds
         * every row and re-inflates all its cards.
         */
        override fun areContentsTheSame(
            oldItem: StoreFront_planCollections,
            newItem: StoreFront_planCollections
        ): Boolean = oldItem === newItem
    }
}
