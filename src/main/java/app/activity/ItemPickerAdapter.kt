/*
 * Shows the FilteredItems options as one-line rows from the platform's simple_list_item_1 layout,
 * whose root is a TextView, hence the cast. Each row shows the option's name, and a tap passes
 * that option to onPick.
 */
package app.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

/**
 * The options of the picker sheet, one text row each; a tap hands the option to onPick.
 */
class ItemPickerAdapter<T>(
    private val activity: Activity,
    private val items: FilteredItems<T>,
    recyclerView: RecyclerView,
    private val onPick: (FilteredItem<T>) -> Unit
) : RecyclerView.Adapter<ItemPickerAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(activity.layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = items[position]
        holder.textView.text = option.name
        /**
         * Set again on each bind so a recycled row reports the option it now shows.
         */
        holder.textView.setOnClickListener { onPick(option) }
    }

    override fun getItemCount() = items.size
}
