/*
 * Binds the bottom-bar items to rows inflated from item_main_bar, each with an icon, a title and a
 * dot view. A row is selected when its type string equals the selected type number, and the dot
 * shows only on the type "8" item while the dot flag is on. A click goes to the optional listener:
 * the selected row calls onCurrentItemClick, and any other row calls onItemClick with its
 * position. setSelectedType and setShowRedDot change this shared state and rebind every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.bean.MainBarList;
import com.prisavan_abuildingtfw.R;

import java.util.List;

/**
 * 底部导航栏：图标、标题与红点，选中项的控件处于 selected 状态
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.ViewHolder> {
    // The red dot belongs to the bar item of this type.
    private static final String RED_DOT_TYPE = "8";
    private int selectedType;
    private final Context context;
    private final List<MainBarList> list;
    private boolean showRedDot = false;
    private OnItemClickListener onItemClickListener;

    public MainBarAdapter(int selectedType, Context context, List<MainBarList> list, int templateId, boolean isFromGh, boolean isBinding) {
        this.selectedType = selectedType;
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainBarList item = list.get(position);
        // The check compares strings, so selectedType 3 matches an item built with type 3, because
        // MainBarList stores that type as "3". The same flag drives the row, icon and title, so
        // their selected-state drawables stay in step.
        boolean selected = String.valueOf(selectedType).equals(item.getType());
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        holder.itemView.setSelected(selected);
        holder.icon.setSelected(selected);
        holder.title.setSelected(selected);
        holder.dot.setVisibility(showRedDot && RED_DOT_TYPE.equals(item.getType()) ? View.VISIBLE : View.GONE);
        // The lambda captures the selected value from bind time, so a row only changes which
        // callback it fires after a rebind, which setSelectedType causes.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            if (selected) {
                onItemClickListener.onCurrentItemClick(v);
            } else {
                // The position is read at click time, so it follows moves made since binding;
                // RecyclerView returns NO_POSITION (-1) for a row that is being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View dot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.main_bar_icon);
            title = itemView.findViewById(R.id.main_bar_title);
            dot = itemView.findViewById(R.id.main_bar_dot);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onCurrentItemClick(View view);
    }
}
