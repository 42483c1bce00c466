/*
 * Adapts an ItemList to a RecyclerView. Subclasses supply createBinding to inflate a row binding
 * and bind to fill it with an item. onBindViewHolder looks up the item at the position, binds it
 * and wires a click that passes that item to pick. viewModel and recyclerView are taken by the
 * constructor but not kept.
 */
package app.activity

import android.app.Activity
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * One bound row per item; a tap on a row picks its item.
 */
abstract class ItemAdapter<TBinding : ViewDataBinding, TViewModel, TItems : ItemList<TItem>, TItem>(
    private val activity: Activity,
    viewModel: TViewModel,
    private val items: TItems,
    recyclerView: RecyclerView,
    private val pick: (TItem) -> Unit
) : RecyclerView.Adapter<ItemAdapter.BindingHolder<TBinding>>() {

    class BindingHolder<TBinding : ViewDataBinding>(val binding: TBinding) : RecyclerView.ViewHolder(binding.root)

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): TBinding
    abstract fun bind(binding: TBinding, item: TItem)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(createBinding(activity.layoutInflater, parent))

    override fun onBindViewHolder(holder: BindingHolder<TBinding>, position: Int) {
        val item = items[position]
        bind(holder.binding, item)
        // The listener is set again on every bind, so a recycled row always picks the item it now
        // shows.
        holder.binding.root.setOnClickListener { pick(item) }
    }

    override fun getItemCount() = items.size
}
