package com.elterel.elterel.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.model.ContactGroup;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.message.widget.DeptTreeAdapter;
import com.elterel.elterel.message.widget.DeptTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通讯录: the department tree from MsgService.loadDept (departments as groups, contacts as leaves),
 * a search box over the stored contacts, and per contact a chat button (MsgDetailActivity) and a
 * phone button (dialer).
 */
public class ContactsActivity extends BaseActivity implements DeptTreeAdapter.NodeTreeListener {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        activity.startActivity(intent);
    }

    private ListView treeListView;
    private ListView searchListView;
    private TextView emptyView;
    private EditText searchEdit;

    /** Visible rows of the tree; the adapter splices children in and out of this list. */
    private final LinkedList<DeptTreeNode> treeNodes = new LinkedList<>();
    /**
     * These are the flat search results, shown in place of the tree while a keyword is entered.
     */
    private final LinkedList<DeptTreeNode> searchNodes = new LinkedList<>();
    private DeptTreeAdapter treeAdapter;
    private DeptTreeAdapter searchAdapter;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        treeListView = (ListView) findViewById(R.id.lv_contacts);
        searchListView = (ListView) findViewById(R.id.lv_search);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        searchEdit = (EditText) findViewById(R.id.edit_search);

        // Each list has its own adapter, because the adapter takes over its list's item clicks to
        // expand and collapse its own rows.
        treeAdapter = new DeptTreeAdapter(this, treeListView, treeNodes);
        treeAdapter.setListener(this);
        treeListView.setAdapter(treeAdapter);

        searchAdapter = new DeptTreeAdapter(this, searchListView, searchNodes);
        searchAdapter.setListener(this);
        searchListView.setAdapter(searchAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit searches again with the trimmed text.
                search(s.toString().trim());
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        // The placeholder stays until the first loadDept callback arrives.
        showEmpty("加载中...");
        loadDept();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_contacts);
    }

    /**
     * The listener can be called twice: first with the stored copy, then with the server's answer.
     * Each call with data rebuilds the tree; an error keeps whatever is already shown.
     */
    private void loadDept() {
        MsgService.Inst.loadDept((err, deptList, contactList) -> {
            if (destroyed) {
                return;
            }
            if (err == 0) {
                showTree(deptList, contactList);
            } else if (treeNodes.isEmpty()) {
                showEmpty(err == -2 ? "未登录" : "通讯录加载失败");
            }
        });
    }

    private void showTree(List<ContactGroup> deptList, List<Buddy> contactList) {
        List<DeptTreeNode> roots = buildTree(deptList, contactList);

        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // very list.
        treeNodes.clear();
        treeNodes.addAll(roots);
        // A single top department is opened at once, so its members show without an extra tap.
        if (roots.size() == 1 && !roots.get(0).isLeaf()) {
            DeptTreeNode root = roots.get(0);
            // The root is the only row, so its children follow it directly.
            treeNodes.addAll(root.get_childrenList());
            root.setIsExpand(true);
        }
        treeAdapter.notifyDataSetChanged();

        // While a keyword is entered the new tree stays hidden; search restores it once the box is
        // cleared.
        if (searchEdit.getText().toString().trim().isEmpty()) {
            showEmptyOrList(treeListView, treeNodes.isEmpty() ? "暂无联系人" : null);
        }
    }

    /**
     * DeptTreeNode.Helper.sortNodes links a node only to a parent listed before it, so departments
     * are put in parent-first order (breadth first from those whose parent is not in the list),
     * followed by the contacts. Nodes are reset first, since the stored copy and the server copy
     * each come with their own objects but a node must not keep links from an earlier build.
     */
    private List<DeptTreeNode> buildTree(List<ContactGroup> deptList, List<Buddy> contactList) {
        List<DeptTreeNode> ordered = new ArrayList<>();

        if (deptList != null) {
            Map<String, ContactGroup> deptById = new HashMap<>();
            Map<String, List<ContactGroup>> childrenByParent = new HashMap<>();
            for (ContactGroup dept : deptList) {
                deptById.put(dept.get_id(), dept);
            }
            List<ContactGroup> queue = new ArrayList<>();
            for (ContactGroup dept : deptList) {
                String parentKey = dept.get_parentId();
                // A department whose parent is not in the list, or that is its own parent, starts
                // a root. Ids 5 and 5 give "g_5" twice.
                if (!deptById.containsKey(parentKey) || parentKey.equals(dept.get_id())) {
                    queue.add(dept);
                } else {
                    List<ContactGroup> children = childrenByParent.get(parentKey);
                    if (children == null) {
                        children = new ArrayList<>();
                        childrenByParent.put(parentKey, children);
                    }
                    children.add(dept);
                }
            }

            Set<String> placed = new HashSet<>();
            // queue.size() is read each pass because children are appended while walking, which
            // gives breadth-first order.
            for (int i = 0; i < queue.size(); i++) {
                ContactGroup dept = queue.get(i);
                // A department id seen a second time is skipped, so duplicates are listed once.
                if (!placed.add(dept.get_id())) {
                    continue;
                }
                ordered.add(dept);
                List<ContactGroup> children = childrenByParent.get(dept.get_id());
                if (children != null) {
                    queue.addAll(children);
                }
            }
            // Departments caught in a parent cycle are never reached from a root; they are added
            // last and end up as roots or under a member of the cycle.
            for (ContactGroup dept : deptList) {
                if (placed.add(dept.get_id())) {
                    ordered.add(dept);
                }
            }
        }

        if (contactList != null) {
            // Contacts come after all departments, so every department they can hang under is
            // already listed.
            ordered.addAll(contactList);
        }

        for (DeptTreeNode node : ordered) {
            node.set_parent(null);
            node.set_childrenList(new ArrayList<>());
            node.set_level(-1);
            node.setIsExpand(false);
        }

        return DeptTreeNode.Helper.sortNodes(ordered);
    }

    /**
     * An empty keyword goes back to the tree; otherwise the stored contacts whose name contains it
     * are listed flat.
     */
    private void search(String keyword) {
        // An empty keyword hides the results and shows the tree again, or the empty text if there
        // is no tree.
        if (keyword.isEmpty()) {
            searchListView.setVisibility(View.GONE);
            showEmptyOrList(treeListView, treeNodes.isEmpty() ? "暂无联系人" : null);
            return;
        }

        // The search uses the stored contacts, not the rows of the tree.
        List<Buddy> result = MsgService.Inst.searchDeptContact(keyword);
        searchNodes.clear();
        searchNodes.addAll(result);
        searchAdapter.notifyDataSetChanged();

        treeListView.setVisibility(View.GONE);
        showEmptyOrList(searchListView, searchNodes.isEmpty() ? "没有找到联系人" : null);
    }

    private void showEmpty(String text) {
        treeListView.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showEmptyOrList(ListView listView, String emptyText) {
        if (emptyText != null) {
            listView.setVisibility(View.GONE);
            emptyView.setText(emptyText);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChat(DeptTreeNode pNode) {
        // Only contacts have actions; department rows are ignored.
        if (!(pNode instanceof Buddy)) {
            return;
        }
        Buddy buddy = (Buddy) pNode;

        UserBaseInfo me = BschAutho.Inst.getUserBaseInfo();
        // Chatting with oneself is refused. Without user info the check is skipped.
        if (me != null && me.getId() == buddy.getId()) {
            Toast.makeText(this, "不能给自己发消息", Toast.LENGTH_SHORT).show();
            return;
        }

        MsgGroup group = MsgService.Inst.groupByBuddyId(buddy.getId());
        // Null means the message service is not ready.
        if (group == null) {
            Toast.makeText(this, "消息服务未就绪", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored as a buddy so the chat screen and the message list can show the name and picture.
        MsgService.Inst.saveBuddy(Collections.singletonList(buddy));
        MsgDetailActivity.startActivity(this, group);
    }

    @Override
    public void onPhone(DeptTreeNode pNode) {
        if (!(pNode instanceof Buddy)) {
            return;
        }
        Buddy buddy = (Buddy) pNode;

        // The second number is used only when the first is empty.
        String phone = !TextUtils.isEmpty(buddy.getPhone()) ? buddy.getPhone() : buddy.getPhone2();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "该联系人没有电话号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // This catches the case where no app on the device handles the dial intent.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }
}
