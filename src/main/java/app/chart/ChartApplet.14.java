package app.chart;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Applet whose chart popup menus are built from applet parameters; it registers itself as the
 * action listener of every item it adds.
 */
public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {
    
    public JFreeChart primaryChart;
    public JFreeChart barChart2;
    private static final String[] strings;
    
    // Fills the chart's popup menu with nested submenus described by numbered applet parameters.
    public void buildPopupMenu(ChartPanel panel, String keyType, String descType) {
        final Font defaultMenuFont = new Font(strings[275], Font.PLAIN, 11);
        final JPopupMenu parent = panel.getPopupMenu();
        // The key type picks the layout: one submenu level, a group and subgroup level, or up to
        // four label levels. Any other key type adds nothing.
        if (keyType.equals(strings[161]) 
                || keyType.equals(strings[324]) 
                || keyType.equals(strings[285]) 
                || keyType.equals(strings[16])) {
            JMenu topMenu = new JMenu(descType, true);
            topMenu.setFont(defaultMenuFont);
            parent.add(topMenu);

            JMenu subMenu = null;

            String prevGroup = "";
            // The count comes from a parameter. If that parameter is absent, getParameter returns
            // null and Integer.parseInt throws NumberFormatException.
            for (int i = 0, count = Integer.parseInt(this.getParameter(keyType + strings[118])); i < count; ++i) {
                String descriptor = this.getParameter(keyType + i);
                String[] values = descriptor.split(strings[170]);
                // Descriptors with too few fields are skipped without updating prevGroup, so the
                // next row still compares against the last used group.
                if (values.length < 3) {
                    continue;
                }
                String groupLabel = values[0];
                String menuAction = values[1];
                String menuText = values[2];
                String menuZoomType = values.length > 3 ? values[3] : "0";
                // A new submenu starts only when the group label changes. Rows of one group must
                // be contiguous, or the same label appears as several submenus.
                if (!groupLabel.equals(prevGroup)) {
                    subMenu = new JMenu(groupLabel + strings[171], true);
                    subMenu.setFont(defaultMenuFont);
                    topMenu.add(subMenu);
                }
                JMenuItem item = subMenu.add(menuText);
                item.setFont(defaultMenuFont);
                item.addActionListener(this);
                // The fields after the text use the same separator that descriptors were split on,
                // so the command can be split the same way.
                item.setActionCommand(descType + strings[130] + menuText + strings[170] + menuAction + strings[170]
                        + menuZoomType);
                prevGroup = groupLabel;
            }
        } else if (keyType.equals(strings[164]) 
                || keyType.equals(strings[222]) 
                || keyType.equals(strings[349])) {
            JMenu topMenu2 = new JMenu(strings[26] + descType + strings[260], true);
            topMenu2.setFont(defaultMenuFont);
            parent.add(topMenu2);
            JMenu midMenu = null;
            JMenu lastMenu = null;
            String prevGroup2 = "";
            String prevSubgroup = "";
            
            for (int i = 0, count = Integer.parseInt(this.getParameter(keyType + strings[322])); i < count; ++i) {
                String descriptor = this.getParameter(keyType + i);
                String[] values = descriptor.split(strings[170]);
                if (values.length < 4) {
                    continue;
                }
                String groupLabel = values[0];
                String subgroupLabel = values[1];
                String menuText = values[2];
                String menuAction = values[3];
                if (!groupLabel.equals(prevGroup2)) {
                    midMenu = new JMenu(groupLabel + strings[43], true);
                    midMenu.setFont(defaultMenuFont);
                    topMenu2.add(midMenu);
                }
                // A subgroup menu is rebuilt when either label changes. This keeps an equal
                // subgroup name under a new group from reusing the old group's menu.
                boolean sameBranch = groupLabel.equals(prevGroup2) && subgroupLabel.equals(prevSubgroup);
                if (!sameBranch && !subgroupLabel.equals(strings[217])) {
                    lastMenu = new JMenu(subgroupLabel, true);
                    lastMenu.setFont(defaultMenuFont);
                    midMenu.add(lastMenu);
                }
                // Rows with this subgroup value go straight into the group menu instead of a
                // subgroup menu.
                if (subgroupLabel.equals(strings[24])) {
                    JMenuItem newItem = midMenu.add(menuText);
                    newItem.setFont(defaultMenuFont);
                    newItem.addActionListener(this);
                    newItem.setActionCommand(descType + strings[299] + menuText + strings[331] + menuAction);
                } else {
                    JMenuItem newItem2 = lastMenu.add(menuText);
                    newItem2.setFont(defaultMenuFont);
                    newItem2.addActionListener(this);
                    newItem2.setActionCommand(descType + strings[86] + menuText + strings[170] + menuAction);
                }
                prevGroup2 = groupLabel;
                prevSubgroup = subgroupLabel;
            }
        } else if (keyType.equals(strings[196]) 
                || keyType.equals(strings[97]) 
                || keyType.equals(strings[176]) 
                || keyType.equals(strings[125])) {
            String topGroup = "";
            String midGroup = "";
            String bottomGroup = "";
            String innerGroup = "";
            JMenu topM = null, midM =  null, bottomM = null, lastMenu2 = null;
            // Each level is rebuilt when its own label or any label above it changes. An empty
            // label skips that level, so the item lands in the deepest menu created for the row.
            for (int i = 0, count = Integer.parseInt(this.getParameter(keyType + strings[297])); i < count; ++i) {
                String descriptor = this.getParameter(keyType + i);
                String[] vals = descriptor.split(strings[170]);
                if (vals.length < 6) {
                    continue;
                }
                String groupLabel3 = vals[0];
                String groupLabel4 = vals[1];
                String groupLabel5 = vals[2];
                String groupLabel6 = vals[3];
                String menuText = vals[4];
                String menuAction = vals[5];
                if (!groupLabel3.equals(topGroup)) {
                    // Unlike the other layouts, these top menus go directly into the popup with no
                    // wrapper menu.
                    topM = new JMenu(strings[260] + groupLabel3, true);
                    topM.setFont(defaultMenuFont);
                    parent.add(topM);
                    lastMenu2 = topM;
                }
                if ((!groupLabel3.equals(topGroup) || !groupLabel4.equals(midGroup)) && !groupLabel4.equals("")) {
                    midM = new JMenu(groupLabel4, true);
                    midM.setFont(defaultMenuFont);
                    topM.add(midM);
                    lastMenu2 = midM;
                }
                if ((!groupLabel3.equals(topGroup) || !groupLabel4.equals(midGroup) || !groupLabel5.equals(bottomGroup)) 
                        && !groupLabel5.equals("")) {
                    bottomM = new JMenu(groupLabel5, true);
                    bottomM.setFont(defaultMenuFont);
                    midM.add(bottomM);
                    lastMenu2 = bottomM;
                }
                if ((!groupLabel3.equals(topGroup) || !groupLabel4.equals(midGroup) 
                        || !groupLabel5.equals(bottomGroup) || !groupLabel6.equals(innerGroup))
                        && !groupLabel6.equals("")) {
                    JMenu innerM = new JMenu(groupLabel6, true);
                    innerM.setFont(defaultMenuFont);
                    bottomM.add(innerM);
                    lastMenu2 = innerM;
                }
                JMenuItem menuItem = lastMenu2.add(menuText);
                menuItem.setFont(defaultMenuFont);
                menuItem.addActionListener(this);
                menuItem.setActionCommand(descType + strings[86] + menuText + strings[170] + menuAction);
                // Remember this row's labels so the next row can tell which levels are continued.
                topGroup = groupLabel3;
                midGroup = groupLabel4;
                bottomGroup = groupLabel5;
                innerGroup = groupLabel6;
            }
        }
    }
}
