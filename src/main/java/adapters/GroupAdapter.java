/*
 * Shows selectable group labels in a RecyclerView and highlights one of them at a time. Tapping a
 * card sends the group's label as a RELOAD_LIST_GROUP local broadcast with the extra _slangid. It
 * then moves the highlight by redrawing the old and new positions. selectedPosition is the state
 * shared between binding and the click listeners.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.app.en.enphraseverbs.R;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
	private List<String> groups;
	private Context context;
	/**
	 * Index of the highlighted card; it starts at 0, so the first group is highlighted before any
	 * tap.
	 */
	int selectedPosition = 0;

	public GroupAdapter(Context context, List<String> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public void onBindViewHolder(GroupViewHolder holder, final int position) {
		final String group = groups.get(position);

		holder.label.setText(group);
		// Each bind works out the background from selectedPosition, so a recycled card never keeps
		// a stale highlight.
		holder.cardView.setCardBackgroundColor(selectedPosition == position ?
			context.getResources().getColor(R.color.recycle_view_active) : Color.TRANSPARENT);
		holder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent("RELOAD_LIST_GROUP");
				intent.putExtra("_slangid", group);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				// Redrawing the old position clears its colour and redrawing the new one paints
				// it. For example, moving from 2 to 5 rebinds only those two cards. The old index
				// must be notified before selectedPosition is overwritten.
				notifyItemChanged(selectedPosition);
				selectedPosition = position;
				notifyItemChanged(selectedPosition);
			}
		});

	}

	@Override
	public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflated against the parent but not attached, because RecyclerView adds the view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_view, viewGroup, false);
		return new GroupViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return groups.size();
	}

	public static class GroupViewHolder extends RecyclerView.ViewHolder {
		public CardView cardView;
		public TextView label;

		public GroupViewHolder(View itemView) {
			super(itemView);
			cardView = itemView.findViewById(R.id.card_view);
			label = itemView.findViewById(R.id.tv);
		}
	}
}
