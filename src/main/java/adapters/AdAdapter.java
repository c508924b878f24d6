/*
 * Fills one list row per AdItem with a logo, a name and a description that starts hidden, and lets
 * a tap on the arrow image show or hide that description. Rows reuse inflated views through an
 * AdViewHolder kept in each view's tag, so the findViewById lookups run only when a row is first
 * inflated.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import models.AdItem;
import holder.AdViewHolder;

import com.bratedex.app.en.enphraseverbs.R;

import java.util.ArrayList;

public class AdAdapter extends ArrayAdapter<AdItem> {
	Context context;
	/**
	 * getView reads each row's item from this list by position.
	 */
	private ArrayList<AdItem> items;

	public AdAdapter(Context context, int resource, ArrayList<AdItem> items) {
		super(context, resource, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final AdViewHolder holder;
		if (v == null) {
			LayoutInflater li = LayoutInflater.from(context);
			v = li.inflate(R.layout.layout_ads_application, parent, false);
			holder = new AdViewHolder();

			holder.logo = v.findViewById(R.id.img_logo);
			holder.appName = v.findViewById(R.id.appName);
			holder.description = v.findViewById(R.id.appDes);
			holder.narrow = v.findViewById(R.id.img_narrow);

			// Storing the holder in the tag lets the else branch below get the child views back
			// from a recycled row.
			v.setTag(holder);
		} else {
			// A recycled view starts collapsed again, so no row shows another row's state.
			holder = (AdViewHolder) v.getTag();
			holder.description.setVisibility(View.GONE);
			holder.narrow.setImageResource(R.drawable.narrow_down);
		}

		// A null entry leaves the row's texts and logo untouched, so on a recycled view they still
		// hold the earlier item's values.
		final AdItem p = items.get(position);
		if (p != null) {
			holder.appName.setText(p.getName());
			holder.description.setText(p.getDescription());
			holder.logo.setImageResource(p.getLogoRes());
		}

		// A new listener is set on every bind and captures this call's holder, so a tap only
		// toggles the row it was bound to. The arrow icon switches between narrow_down and
		// narrow_up to match the description's visibility.
		holder.narrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (holder.description.getVisibility() == View.GONE) {
					holder.description.setVisibility(View.VISIBLE);
					holder.narrow.setImageResource(R.drawable.narrow_up);
				} else {
					holder.description.setVisibility(View.GONE);
					holder.narrow.setImageResource(R.drawable.narrow_down);
				}
			}
		});
		return v;
	}
}
