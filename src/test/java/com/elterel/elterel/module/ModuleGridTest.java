package com.elterel.elterel.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elterel.elterel.MainActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.testing.AppTest;

import org.junit.Test;


/** The module tab: the server's modules, opening them, and the often-used selection. */
public class ModuleGridTest extends AppTest {

    /**
     * Waits for the module list before opening the tab, so the grid is never read before the
     * server's modules have arrived.
     */
    private View moduleTab(MainActivity main) {
        waitFor(() -> !ModuleService.Inst.getMyModule().isEmpty());
        main.findViewById(R.id.btm_tab_btn_mod).performClick();
        // The grid shows half a second after the tab opens.
        idleFor(600);
        return main.getWindow().getDecorView();
    }

    @Test
    public void theGridShowsTheServersModulesAfterLogin() {
        View tab = moduleTab(startLoggedIn("parent01", "123456"));
        java.util.Set<String> texts = textsWhileScrolling(tab);
        assertTrue(texts.toString(), texts.contains("我的常用"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("家校互动", "班级通知", "作业互动", "校园网站")));
        assertTrue("a teacher's module is not a parent's", !texts.contains("工作安排"));
    }

    @Test
    public void everyModuleIsDrawnWithItsNameAndOpensItsScreen() {
        View tab = moduleTab(startLoggedIn("teacher01", "123456"));
        scrollLists(tab, () -> {
            for (ModuleGrid grid : grids(tab)) {
                // Each module of the category has its cell, within the rows the grid is given.
                assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View cell = grid.getChildAt(i);
                    android.widget.TextView name = cell.findViewById(R.id.tv_module_item);
                    // A name counts as cut off if its cell runs past the grid's height, the text
                    // runs past the cell's bottom, or its first line is ellipsized.
                    assertTrue(name.getText() + " cut off", cell.getBottom() <= grid.getHeight()
                            && bottomIn(cell, name) <= cell.getHeight() && name.getLayout().getEllipsisCount(0) == 0);
                }
            }
            return false;
        });
        tapText(tab, "班牌留言");
        follow(LeaveMessageActivity.class);
    }

    /**
     * The child's bottom edge in the cell's coordinates: the child's height plus the top of every
     * view on the way up, not counting the cell's own top. For example, a name 20 high at top 30
     * inside a row at top 10 gives 60. The child must lie inside the cell, or the walk climbs out
     * of the view tree.
     */
    private static int bottomIn(View cell, View child) {
        int bottom = child.getHeight();
        for (View v = child; v != cell; v = (View) v.getParent()) {
            bottom += v.getTop();
        }
        return bottom;
    }

    /**
     * Depth first, a parent before its children. Hidden grids are skipped, but the search still
     * goes into their children.
     */
    private static java.util.List<ModuleGrid> grids(View view) {
        java.util.List<ModuleGrid> found = new java.util.ArrayList<>();
        if (view instanceof ModuleGrid && view.isShown()) {
            found.add((ModuleGrid) view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.addAll(grids(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void aWebModuleOpensTheWebViewWithItsAddress() {
        MainActivity main = startLoggedIn("parent01", "123456");
        View tab = moduleTab(main);
        // Empties the queue of started activities, so the next nextStarted() returns the one the
        // tap starts.
        while (nextStarted() != null) {
        }
        tapText(tab, "校园网站");
        Intent intent = nextStarted();
        assertEquals(WebAppActivity.class.getName(), intent.getComponent().getClassName());
        ModuleItem item = (ModuleItem) intent.getSerializableExtra("module_item");
        assertEquals(server.base() + "web/bridge.html", item.getPkdAddress());
    }

    @Test
    public void savingANewSelectionChangesTheOftenUsedModules() {
        MainActivity main = startLoggedIn("parent01", "123456");
        View tab = moduleTab(main);
        while (nextStarted() != null) {
        }
        tapText(tab, "设置");
        // Peeks rather than takes, so follow() can still open the settings screen. The intent is
        // kept to send the result back to main.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        ModSettingActivity settings = follow(ModSettingActivity.class);

        tapText(settings.getWindow().getDecorView(), "班级通知");
        tapText(settings.getWindow().getDecorView(), "完成");
        returnResult(settings, main, started);
        idleFor(600);

        assertTrue(ModuleService.Inst.getMySeledModIds().contains(10));
        com.elterel.elterel.module.model.ModuleCategoryItem often =
                ((com.elterel.elterel.module.widget.ModuleMutiGrid) main.findViewById(R.id.grid_module)).getItems().get(0);
        assertEquals("我的常用", often.getName());
        boolean shown = false;
        for (ModuleItem item : often.getApp()) {
            shown |= "班级通知".equals(item.getName());
        }
        assertTrue(shown);
    }
}
