package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base adapter that holds the shared list, context and click listener. Subclasses supply view
 * types and holders, and the item count follows the list size.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** -2, -1 and 1 take a full grid row (CourseListFragment's span lookup). */
    public static final int TYPE_PLACEHOLDER = -2;
    public static final int TYPE_HEADER_VIEW = -1;
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_ITEM = 0;

    protected Context context;
    protected ArrayList<T> list;
    /**
     * The listener may be null, so subclasses must check it before forwarding a click.
     */
    protected OnItemClickListener<T> listener;

    public BaseRecyclerAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T model);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list != null ? list.size() : 0;
    }
}
