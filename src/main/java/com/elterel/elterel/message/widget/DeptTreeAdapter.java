/*
 * Displays a flattened department tree in a ListView. nodeLinkedList holds only the visible rows,
 * in display order. Tapping a non-leaf row either splices its direct children in after it or
 * removes all of its visible descendants. getView picks one of two row layouts by leaf status,
 * indents each row by tree level, and forwards taps on a row's chat and phone buttons to the
 * registered NodeTreeListener. Leaf rows are Buddy objects; their picture is fetched through
 * ImageLoader and applied on the main thread only if the row still wants it.
 */
package com.elterel.elterel.message.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.utils.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class DeptTreeAdapter extends BaseAdapter {
    /**
     * Loader callbacks are posted through this main-looper handler so the bitmap is set on the UI
     * thread.
     */
    private Handler imgLoadOverHandler = new Handler(Looper.getMainLooper());
    private LayoutInflater inflater;
    private Context context;
    /**
     * This is the same list object the caller passed in; expanding and collapsing edit it in
     * place, so the caller sees the changes.
     */
    private LinkedList<DeptTreeNode> nodeLinkedList;
    NodeTreeListener listener;
    private int retract;

    public DeptTreeAdapter(Context pContext, ListView pListView, LinkedList<DeptTreeNode> pList) {
        inflater = LayoutInflater.from(pContext);
        context = pContext;
        nodeLinkedList = pList;
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
        // Indent step of 10dp converted to pixels and rounded. At density 2.0 it is 10*2.0+0.5 =
        // 20.5, truncated to 20 px per level.
        retract = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 展开或者闭合节点 判断是否展开
     * 展开 就添加数据，
     * 清除 就跟新数据
     *
     * @param pPosition
     */
    private void expandOrCollapse(int pPosition) {
        DeptTreeNode n = nodeLinkedList.get(pPosition);

        if (!(n == null || n.isLeaf())) {
            // 判断 ，展开，闭合按钮是否已经点了
            boolean old = n.isExpand();
            if (old) {
                List<DeptTreeNode> nodeList = n.get_childrenList();
                int length = nodeList.size();


                // The node's direct children sit at pPosition+1 onward, so each pass removes the
                // row at pPosition+1 after removing that child's own visible subtree. Example: n
                // at 3 with children A (expanded, child a1) and B gives rows 3 n, 4 A, 5 a1, 6 B.
                // collapse(A, 4) removes a1 at 5, then A at 4 is removed, then B, which has moved
                // to 4.
                for (int i = 0; i < length; i++) {
                    DeptTreeNode node = nodeList.get(i);
                    if (node.isExpand()) {
                        collapse(node, pPosition + 1);
                    }
                    nodeLinkedList.remove(pPosition + 1);
                }
            } else {
                // Expanding inserts only the direct children; their descendants appear later, when
                // each child is tapped.
                nodeLinkedList.addAll(pPosition + 1, n.get_childrenList());
            }
            // setIsExpand also swaps the node's icon, and notifyDataSetChanged makes the ListView
            // re-read the edited list.
            n.setIsExpand(!old);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the visible descendants of a node sitting at pIndex; each child in turn occupies
     * pIndex+1 and is removed after its own subtree. Clearing the flags means a later re-expand
     * shows one level only.
     */
    private void collapse(DeptTreeNode node, int pIndex) {
        node.setIsExpand(false);
        List<DeptTreeNode> nodes = node.get_childrenList();
        int length = nodes.size();
        for (int i = 0; i < length; i++) {
            DeptTreeNode n = nodes.get(i);
            if (n.isExpand()) {
                collapse(n, pIndex + 1);
            }
            nodeLinkedList.remove(pIndex + 1);
        }
    }

    public int getCount() {
        return nodeLinkedList.size();
    }

    @Override
    public Object getItem(int i) {
        return nodeLinkedList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids change whenever rows are inserted or removed
        // above.
        return i;
    }

    static class ViewHolder {
        public ImageView imageView;
        public TextView label;
        public boolean isLeaf;
        public RelativeLayout chatBtn;
        public RelativeLayout phoneBtn;
        public String boundCacheName;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeptTreeNode n = nodeLinkedList.get(i);
        ViewHolder viewHolder = null;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (viewHolder == null) {
            view = null;
        }

        // A recycled row is reused only if it carries a ViewHolder and was built for the same kind
        // of node, since leaf and group rows use different layouts and icon ids.
        if (view == null || n.isLeaf() != viewHolder.isLeaf) {
            viewHolder = new ViewHolder();
            if (n.isLeaf()) {
                view = inflater.inflate(R.layout.tree_buddy_item, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.buddy_icon);
            } else {
                view = inflater.inflate(R.layout.tree_group_item, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.id_treenode_icon);

            }
            viewHolder.label = (TextView) view.findViewById(R.id.id_treenode_label);
            viewHolder.isLeaf = n.isLeaf();

            viewHolder.chatBtn = (RelativeLayout) view.findViewById(R.id.chat_btn);
            viewHolder.phoneBtn = (RelativeLayout) view.findViewById(R.id.phone_btn);

            view.setTag(viewHolder);
        }

        viewHolder.label.setText(n.get_label());
        if (!n.isLeaf()) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageResource(n.get_icon());
        }

        if (viewHolder.chatBtn != null) {
            // The node is stored on the button so the listener reports the row's current node
            // after recycling; with no listener set, taps do nothing.
            viewHolder.chatBtn.setTag(n);
            viewHolder.chatBtn.setOnClickListener(p -> {
                if (listener != null) {
                    listener.onChat((DeptTreeNode) p.getTag());
                }
            });
        }

        if (viewHolder.phoneBtn != null) {
            viewHolder.phoneBtn.setTag(n);
            viewHolder.phoneBtn.setOnClickListener(p -> {
                if (listener != null) {
                    listener.onPhone((DeptTreeNode) p.getTag());
                }
            });
        }

        // Left padding grows with depth: a level 2 node at 20 px per level is indented 40 px.
        view.setPadding(n.get_level() * retract, 5, 5, 5);

        if (n.isLeaf()) {
            // Leaf nodes must be Buddy instances; this cast throws for any other leaf type.
            loadHeadImg((Buddy) n, viewHolder);
        }
        return view;
    }

    /**
     * The ImageView tag records the cache name of the picture shown, and boundCacheName records
     * the one last requested. A load starts only when they differ, so rebinding the same buddy
     * does not refetch.
     */
    private void loadHeadImg(Buddy pBuddy, ViewHolder pViewHolder) {
        String iconUrl = pBuddy.getProfilePicture();
        if (TextUtils.isEmpty(iconUrl)) {
            // Clearing both markers shows the default picture and makes any load still in flight
            // for this holder discard its result.
            pViewHolder.imageView.setImageResource(R.mipmap.user_def);
            pViewHolder.imageView.setTag(null);
            pViewHolder.boundCacheName = null;
        } else {
            String tagCache = (String) pViewHolder.imageView.getTag();
            String cacheFileName = BschStorage.Inst.imageUrlCacheName(iconUrl);
            pViewHolder.boundCacheName = cacheFileName;
            // skip reloading when the view already shows this cached image
            if (!cacheFileName.equals(tagCache)) {
                ImageLoader.LoadTask imageLoadTask = new ImageLoader.LoadTask(iconUrl, cacheFileName);
                imageLoadTask.setType(3);
                imageLoadTask.setScaleSize(200);
                imageLoadTask.setListener((errCode, sendTask, bitmap) -> {
                    // Only errCode 0 applies the bitmap; on any other code the row keeps what it
                    // was showing.
                    if (errCode == 0) {
                        imgLoadOverHandler.post(() -> {
                            // The holder was captured when loading began; if the view was rebound
                            // to another picture meanwhile, the bitmap is dropped.
                            if (!cacheFileName.equals(pViewHolder.boundCacheName)) {
                                return;
                            }
                            pViewHolder.imageView.setImageBitmap(bitmap);
                            pViewHolder.imageView.setTag(cacheFileName);
                        });
                    }
                });

                ImageLoader.Inst.addTask(imageLoadTask);
            }
        }


    }

    public void setListener(NodeTreeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps on a row's chat and phone buttons, together with the node bound to that row.
     */
    public interface NodeTreeListener {
        public void onChat(DeptTreeNode pNode);

        public void onPhone(DeptTreeNode pNode);
    }
}
