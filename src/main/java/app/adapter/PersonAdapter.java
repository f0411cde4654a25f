/*
 * Shows a navigable list of PersonBean titles, where each row has a go arrow, a back arrow and a
 * title. A row whose title equals the localized back string is drawn as a back control. Other rows
 * show their title, and show the go arrow only when isHasNext is true. Rows are recycled through a
 * PersonHolder stored in the row's default tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.PersonBean;

import java.util.List;

public class PersonAdapter extends BaseAdapter {

    public final List<PersonBean> persons;
    public final Context context;

    public PersonAdapter(Context context, List<PersonBean> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_person, null);
            holder = new PersonHolder();
            holder.setGoButton(convertView.findViewById(R.id.person_iv_go));
            holder.setBackButton(convertView.findViewById(R.id.person_iv_back));
            holder.setTitleView(convertView.findViewById(R.id.person_tv_title));
            convertView.setTag(holder);
        } else {
            holder = (PersonHolder) convertView.getTag();
        }
        String title = persons.get(position).getTitle();

        // The title is also kept under the person_item tag key, separate from the holder tag, so
        // code that holds only the view can read which entry it shows.
        convertView.setTag(R.id.person_item, persons.get(position).getTitle());
        if (context.getString(R.string.back).equals(title)) {
            // The back row shows only the back button.
            holder.getBackButton().setVisibility(View.VISIBLE);
            holder.getTitleView().setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            holder.getGoButton().setVisibility(View.INVISIBLE);
        } else {
            // Every visibility is set in both branches because a recycled row may previously have
            // been a back row or a title row.
            holder.getBackButton().setVisibility(View.GONE);
            holder.getTitleView().setText(persons.get(position).getTitle());
            holder.getTitleView().setVisibility(View.VISIBLE);
            holder.getGoButton().setVisibility(persons.get(position).isHasNext() ? View.VISIBLE : View.INVISIBLE);
        }

        return convertView;
    }

    public class PersonHolder {
        public ImageView goButton;
        public ImageView backButton;
        public TextView titleView;

        public ImageView getGoButton() {
            return goButton;
        }

        public void setGoButton(ImageView goButton) {
            this.goButton = goButton;
        }

        public ImageView getBackButton() {
            return backButton;
        }

        public void setBackButton(ImageView backButton) {
            this.backButton = backButton;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }



    }
}
