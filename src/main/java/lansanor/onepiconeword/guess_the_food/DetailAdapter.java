package lansanor.onepiconeword.guess_the_food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One grid cell per word: its picture, loaded from assets by the ImageLoader that DetailActivity
 * initializes, its suggestion and a mark when it is solved.
 */
public class DetailAdapter extends ArrayAdapter<DetailItem> {
	private int layout;

	public DetailAdapter(Context context, int layout, ArrayList<DetailItem> list) {
		super(context, layout, list);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}

		DetailItem item = getItem(position);
		ImageLoader.getInstance().displayImage("assets://" + item.getImage(), (ImageView) convertView.findViewById(R.id.image));
		((TextView) convertView.findViewById(R.id.name)).setText(item.getSuggestion());
		// Resource 0 clears a mark left on a recycled cell.
		((ImageView) convertView.findViewById(R.id.check)).setImageResource(item.isSolved() ? R.drawable.ic_checked : 0);

		return convertView;
	}
}
