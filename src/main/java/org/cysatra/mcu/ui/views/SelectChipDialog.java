/*
 * Builds a trimless, system-modal, draggable popup that lets the user pick a chip in two steps.
 * The Manufacturers tab lists the names from data[0]; clicking one fills the Chips tab with series
 * headings and chip links fetched from ChipSelectUIDataHandler. Clicking a chip records chip,
 * family and series, closes the shell and calls the subclass's showUI; the Close action also
 * closes and calls showUI with whatever was chosen so far. Callers construct the dialog, which
 * builds all widgets, then call open() and read the getters from showUI. The shared sc field holds
 * the most recently built scroller, and comList holds the two tab bodies by tab position.
 */
package org.cysatra.mcu.ui.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import org.cysatra.cosmart.datahandler.ChipSelectUIDataHandler;
import org.cysatra.utils.resource.ColorFactory;
import org.cysatra.utils.resource.FontFactory;
import org.cysatra.utils.resource.ImageFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.forms.widgets.FormHeading;

public abstract class SelectChipDialog {

	/**
	 * Column count of each tab's grid; series headings span exactly this many cells and spacer
	 * rows fill it, so chip links wrap three per row.
	 */
	private static final int NUM_COLUMNS =3;
	/**
	 * Shell size in pixels, also used to center the shell on its parent window.
	 */
	private static final int SHELL_WIDTH = 450;
	private static final int SHELL_HEIGHT = 600;
	
	
	private Image titleImage;
	private Color colorGreen;
	private Color gradientBackColor;
	private Color gradientForeColor;
	private Color colorWhite;
	private Font titleFont;
	private Font chipSeriFont;
	private Font chipFont;
	private Font tabFont;
	private Font spaceFont;
	
	private Shell shell;
	private Display display;
	private CTabFolder tabFolder;
	/**
	 * Drag state for the trimless shell: true while a button is held over the heading, with the
	 * press point kept in the pressed control's own coordinates.
	 */
	private boolean mouseDown = false;	
	
	private Point lastMousePoint = null;	
	
	
	/**
	 * The chip, family and series are set only by clicking a chip link and stay null if the dialog
	 * is closed with Close.
	 */
	private String selectedChip;
	private String selectedFamily;
	private String selectedSeries;
	/**
	 * Set when a manufacturer link is clicked, before its chips are fetched.
	 */
	private String selectedManufacture;

	/**
	 * data[0] must be a String[] of manufacturer names; it is sorted in place.
	 */
	private Object[] data;
	/**
	 * Tab bodies by tab index: 0 is the manufacturers grid, 1 is the chips grid.
	 */
	ArrayList<Composite> comList = new ArrayList<Composite>();
	private int lastIndex;
	/**
	 * Reassigned by every layoutTab call, so after construction it is the Chips tab's scroller,
	 * which manufacturer clicks resize after refilling it.
	 */
	private ScrolledComposite sc;
	
	/**
	 * Builds the whole widget tree at once without showing it; open() must be called afterwards.
	 */
	public SelectChipDialog(IWorkbenchWindow window,Object[] data){
		this.data = data;
		
		titleImage = ImageFactory.getImage("org.cysatra.mcu.ui", "icons/alt_window_16.png");
		colorGreen = ColorFactory.getColor(135,190,123);
		gradientBackColor = ColorFactory.getColor(88, 132, 21);
		gradientForeColor = ColorFactory.getColor(144, 201, 144);
		titleFont = FontFactory.getFont("Arial", 10, SWT.BOLD);
		chipSeriFont = FontFactory.getFont("Arial", 10, SWT.BOLD);
		chipFont = FontFactory.getFont("Arial", 9, SWT.NORMAL);
		tabFont = FontFactory.getFont("Arial", 9, SWT.NORMAL);
		// A 2-point font makes the empty spacer labels a thin blank row between series.
		spaceFont = FontFactory.getFont("Arial", 2, SWT.NORMAL);
		
		
		createContent(window);
	}

	private Shell createContent(IWorkbenchWindow window) {
		display = Display.getDefault();
		colorWhite = display.getSystemColor(SWT.COLOR_WHITE);
		// With no trim there is no native title bar, so the heading built below supplies the
		// title, the close button and the drag handle.
		shell = new Shell(window.getShell(), SWT.SYSTEM_MODAL | SWT.RESIZE | SWT.NO_TRIM);
		shell.setLayout(new FillLayout());
		
		Composite outCom = new Composite(shell, SWT.NONE);
		outCom.setBackground(colorGreen);
		outCom.setLayout(new FormLayout());
		
		// Inset 2 px left and right and 1 px top and bottom, so the green outer composite shows as
		// a thin border.
		Composite com = new Composite(outCom, SWT.NONE);
		FormData fd = new FormData();
		fd.left = new FormAttachment(0, 2);
		fd.top = new FormAttachment(0, 1);
		fd.right = new FormAttachment(100, -2);
		fd.bottom = new FormAttachment(100, -1);
		com.setLayoutData(fd);
		com.setBackground(colorWhite);
		com.setLayout(new FormLayout());
		
		final int headHeight = 30;
		FormHeading head = new FormHeading(com, SWT.SINGLE);
		// The 1000 px wide gradient covers the heading at any shell width and is cached in the
		// JFace image registry.
		Image backgroundImage = getGradientBackground(gradientForeColor, gradientBackColor, 1000, headHeight);
		head.setBackgroundImage(backgroundImage);
		head.setBackgroundMode(SWT.INHERIT_FORCE);
		head.setImage(titleImage);
		head.setText("Select New Chip");
		head.setFont(titleFont);
		
		IToolBarManager mgr = head.getToolBarManager();
		// Closing without picking a chip still calls showUI, so the subclass is notified; the
		// getters then return only what was set before.
		IAction closeAction = new Action() {
			public void run() {
				shell.close();
				showUI();
			}
		};
		closeAction.setText("Close");
		closeAction.setImageDescriptor(ImageDescriptor
				.createFromImage(ImageFactory.getImage("org.cysatra.mcu.ui",
						"icons/close.png")));
		mgr.add(closeAction);
		 mgr.update(true);
		
		tabFolder = new CTabFolder(com, SWT.NONE);
		tabFolder.setLayout(new FillLayout());
		tabFolder.setBackground(colorWhite);
		tabFolder.setSimple(false);
		tabFolder.setSelectionBackground(colorGreen);
		
		Composite manufsComp = new Composite(tabFolder, SWT.NONE);
		CTabItem manufsItem = new CTabItem(tabFolder, SWT.NONE);
		manufsItem.setText("Manufacturers");
		manufsItem.setFont(tabFont);
		manufsItem.setControl(manufsComp);
		
		Composite chipsComp = new Composite(tabFolder, SWT.NONE);
		CTabItem chipsItem = new CTabItem(tabFolder, SWT.NONE);
		chipsItem.setText("Chips");
		chipsItem.setFont(tabFont);
		chipsItem.setControl(chipsComp);
	
		// layoutTab overwrites sc, so the manufacturers' scroller is captured before the second
		// call; from here on sc is the Chips scroller.
		Composite tabManufCom = layoutTab(manufsComp);
		ScrolledComposite manufsSc = sc;
		Composite tabChipsCom = layoutTab(chipsComp);
		sc.setMinSize(sc.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		// Both bodies start hidden; only the body of the selected tab is made visible below.
		tabManufCom.setVisible(false);
		tabChipsCom.setVisible(false);
		comList.add(0, tabManufCom);
		comList.add(1, tabChipsCom);
		
		// The manufacturers grid is filled first, then its scroller's minimum size is recomputed
		// so the scrollbars reach every link.
		showManufsPage(tabManufCom);
		manufsSc.setMinSize(manufsSc.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// The heading is pinned to the top at headHeight (30 px), and the tab folder fills
		// everything beneath it.
		fd = new FormData();
		fd.height = 100;
		fd.left = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100, 0);
		fd.top = new FormAttachment(0, 0);
		fd.bottom = new FormAttachment(0, headHeight);
		head.setLayoutData(fd);
		
		fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100, 0);
		fd.top = new FormAttachment(head, 0);
		fd.bottom = new FormAttachment(100, 0);
		tabFolder.setLayoutData(fd);
		tabFolder.setSelection(0);
		
		comList.get(0).setVisible(true);
		lastIndex=0;
		// On a tab change the previous body is hidden and the new one shown; reselecting the
		// current tab changes nothing.
		tabFolder.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				int	index =  tabFolder.getSelectionIndex();
				if (lastIndex!=index) {
					comList.get(lastIndex).setVisible(false);
					comList.get(index).setVisible(true);
					lastIndex = index;
				}
				
			}
		});
		
		
		
		shell.setSize(SHELL_WIDTH,SHELL_HEIGHT);
		// Centers on the parent window: with parent bounds (100,50,1000,800) the center is
		// (600,450) and the shell goes to (375,150).
		Rectangle monitorBounds = shell.getParent().getBounds();
		Point centerPoint = Geometry.centerPoint(monitorBounds);
		shell.setLocation(centerPoint.x - SHELL_WIDTH/2, centerPoint.y - SHELL_HEIGHT/2);

		
		// The heading and every control nested in it get the drag listeners, so pressing anywhere
		// on them moves the shell.
		ArrayList<Control> list = new ArrayList<Control>();
		getAllControls(head, list);
		for (Control c : list) {
			c.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseDown(MouseEvent e) {
					mouseDown = true;
					lastMousePoint = new Point(e.x,e.y);
				}
				@Override
				public void mouseUp(MouseEvent e) {
					mouseDown = false;
				}
			});
			c.addMouseMoveListener(new MouseMoveListener() {

				@Override
				public void mouseMove(MouseEvent e) {
					// Event points are relative to the control, which moves with the shell.
					// Pressed at (10,5) and moved to (14,8), the shell shifts by (4,3), putting
					// the control back under the pointer.
					if (mouseDown) {
						Point nowMousePoint = new Point(e.x,e.y);
						Point point = shell.getLocation();
						point.x += nowMousePoint.x-lastMousePoint.x;
						point.y += nowMousePoint.y-lastMousePoint.y;
						shell.setLocation(point);
					}
				}
			});
		}
		
		return shell;
	}
	
	/**
	 * One-column grid with 20 px between rows, one link per manufacturer.
	 */
	private void showManufsPage(Composite parent){
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 20;
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		parent.setLayout(layout);
		
		String[] manufsNames = (String[])data[0];
		// Case-insensitive ordering, so names differing only in case sort next to each other.
		Arrays.sort(manufsNames, new Comparator<String>() {
			public int compare(String str1, String str2) {
				return (str1.compareToIgnoreCase(str2));
		}});
		
		final ArrayList<Control> controlList = new ArrayList<Control>();
		for (int i = 0; i < manufsNames.length; i++) {
			final Link linkLabel = new Link(parent, SWT.NONE);
			// convertLink puts the name in both the href and the link text, so getNameString can
			// recover it from between the quotes.
			String text = convertLink(manufsNames[i]);
			linkLabel.setText(text);
			linkLabel.setBackground(linkLabel.getParent().getBackground());
			linkLabel.setForeground(colorGreen);
			linkLabel.setFont(chipFont);
			linkLabel.setLayoutData(new GridData
						(SWT.BEGINNING, SWT.CENTER, true, false, 1, 1));
			
			controlList.add(linkLabel);
			
			linkLabel.addSelectionListener(new SelectionAdapter() {
				
				@Override
				public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
					// Recovers the clicked manufacturer's name, stores it, switches to the Chips
					// tab and rebuilds that tab from the handler's series strings.
					if (e.getSource() instanceof Link) {
						String linkStr = linkLabel.getText();
						linkStr = getNameString(linkStr);
						selectedManufacture = linkStr;

						// Selecting a tab from code does not run the tab listener above, so the
						// Chips body is made visible directly.
						tabFolder.setSelection(1);
						comList.get(1).setVisible(true);
						String[] familyAndSeries = ChipSelectUIDataHandler.getDefault().getFamilyAndSeries(linkStr);
						showChipSerisForManufacture(comList.get(1),familyAndSeries,1);
						sc.setMinSize(sc.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					}
				}
			});
			
			// Hover highlight: the link turns white on green while the cursor is strictly inside
			// its bounds; the parent's listener below restores the colors when the pointer moves
			// over the parent background.
			linkLabel.addMouseMoveListener(new MouseMoveListener() {
				
				@Override
				public void mouseMove(org.eclipse.swt.events.MouseEvent e) {
					Point curPoint = e.display.getCursorLocation();
					curPoint = linkLabel.toControl(curPoint);
					
					int width = linkLabel.getBounds().width;
					int height = linkLabel.getBounds().height;
					if (curPoint.x>0 && curPoint.x<width) {
						if (curPoint.y>0 && curPoint.y<height) {
							linkLabel.setBackground(colorGreen);
							linkLabel.setForeground(colorWhite);
						}
					}
				}
			});
		
			
			// One such listener is added per link, and each resets every link in controlList to
			// green on the parent's background.
			parent.addMouseMoveListener(new MouseMoveListener() {
			
				@Override
				public void mouseMove(org.eclipse.swt.events.MouseEvent e) {
					for (int i = 0; i < controlList.size(); i++) {
						Control control = controlList.get(i);
						if (control != null) {
							control.setBackground(linkLabel.getParent().getBackground());
							control.setForeground(colorGreen);
						}
					}
				}
			});
			
		}
	}
	
	/**
	 * Wraps the tab page in a scroller that expands to fill it; the content body holds a
	 * three-column grid spanning 5% to 95% of the width. Returns that grid and leaves the scroller
	 * in sc.
	 */
	private Composite layoutTab(Composite parentComposite){
		parentComposite.setLayout(new FillLayout());
		sc = new ScrolledComposite(parentComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		ScrollBar vb = sc.getVerticalBar();
		// Each scroll-arrow step moves the view 50 px.
		vb.setIncrement(50);
		
		final Composite body = new Composite(sc, SWT.NONE);
		body.setBackground(colorWhite);
		body.setLayout(new FormLayout());
		final Composite tabCom = new Composite(body, SWT.NONE);
		FormData fd = new FormData();
		fd.left = new FormAttachment(5);
		fd.right = new FormAttachment(95);
		fd.top = new FormAttachment(0,0);
		fd.bottom = new FormAttachment(100,0);
		tabCom.setLayoutData(fd);
		
		tabCom.setBackground(colorWhite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = NUM_COLUMNS;
		tabCom.setLayout(gridLayout);
		
		
		sc.setContent(body);
		
		// Clicking empty grid space takes focus away from any link.
		tabCom.addListener(SWT.MouseDown, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				tabCom.forceFocus();
			}
		});
		
		return tabCom;
	}
	
	/**
	 * Rebuilds the chips grid for the selected manufacturer: old hover listeners and children are
	 * removed, then each series string gets a full-width heading, its chip links, and a spacer row
	 * before the next series.
	 */
	private void showChipSerisForManufacture(Composite parent,String[] chipSeris,int selectedTab){
		Control[] controls = parent.getChildren();
		// The previous manufacturer's hover listeners go with its links.
		for (Listener listener : parent.getListeners(SWT.MouseMove)) {
			parent.removeListener(SWT.MouseMove, listener);
		}
		for (int i = 0; i < controls.length; i++) {
			if (controls[i] != null && !controls[i].isDisposed()) {
				controls[i].dispose();
			}
		}
		// Shrinking the minimum size after clearing drops the previous manufacturer's extent; the
		// caller recomputes it once the grid is refilled.
		sc.setMinSize(sc.computeSize(1, 1));
		// This lighter green shadows the field and is used only for the series headings here.
		Color colorGreen = ColorFactory.getColor(116,170,116);
		for (int i = 0; i < chipSeris.length; i++) {
			String chipSerisFamilyStr = chipSeris[i];
			Label label = new Label(parent, SWT.NONE);
			label.setText(chipSerisFamilyStr);
			label.setBackground(label.getParent().getBackground());
			label.setForeground(colorGreen);
			label.setFont(chipSeriFont);
			label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, 
					true, false, SelectChipDialog.NUM_COLUMNS, 1));
			
			// Each entry has the form "ABC (XYZ Family)"; the series part, "ABC", is looked up
			// with the stored manufacturer to get its chip names.
			String seriesName = getSeriesInfo(chipSerisFamilyStr);
			String[] chipNames = ChipSelectUIDataHandler.getDefault().getChipsNames(selectedManufacture, seriesName);
			showChipsForSeri(parent,chipNames,chipSeris[i]);
			
			// add space row
			if (i!=chipSeris.length-1) {
				addSpaceRow(parent);
			}	
		}
		parent.layout();
	}
	
	/**
	 * Adds one link per chip to the three-column grid. The map from each link to its chip, family
	 * and series lets the click handler find the chosen chip from the event source.
	 */
	private void showChipsForSeri(Composite parent,String[] subChips,String parentName){
		final HashMap<Link, ChipCategoryInfo> chipCategoryMap = new HashMap<Link, ChipCategoryInfo>();
		final ArrayList<Control> controlList = new ArrayList<Control>();
		for (int j = 0; j < subChips.length; j++) {
			final Link linkLabel = new Link(parent, SWT.NONE);
			String text = convertLink(subChips[j]);
			linkLabel.setText(text);
			linkLabel.setBackground(linkLabel.getParent().getBackground());
			linkLabel.setForeground(colorGreen);
			linkLabel.setFont(chipFont);
			linkLabel.setLayoutData(new GridData
						(SWT.BEGINNING, SWT.CENTER, true, false, 1, 1));
			
			String seriesInfo = getSeriesInfo(parentName);
			String familyInfo = getFamilyInfo(parentName);
			ChipCategoryInfo chipCategoryInfo = new ChipCategoryInfo(familyInfo, seriesInfo, subChips[j]);
			chipCategoryMap.put(linkLabel, chipCategoryInfo);
			
			
			linkLabel.addSelectionListener(new SelectionAdapter() {
				
				@Override
				public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
					if (e.getSource() instanceof Link) {
						// The manufacturer was stored by the earlier manufacturer click, so all
						// four selections are set once the shell closes and showUI runs.
						ChipCategoryInfo chipCategoryInfo = chipCategoryMap.get(e.getSource());
						selectedChip = chipCategoryInfo.getChipInfo();
						selectedFamily = chipCategoryInfo.getFamilyInfo();
						selectedSeries = chipCategoryInfo.getSeriesInfo();
						shell.close();
						showUI();
					}
				}
			});
			controlList.add(linkLabel);
			
			// Same hover highlighting as on the manufacturers page, reset by the parent listener
			// added below.
			linkLabel.addMouseMoveListener(new MouseMoveListener() {
				
				@Override
				public void mouseMove(org.eclipse.swt.events.MouseEvent e) {
					Point curPoint = e.display.getCursorLocation();
					curPoint = linkLabel.toControl(curPoint);
					
					int width = linkLabel.getBounds().width;
					int height = linkLabel.getBounds().height;
					if (curPoint.x>0 && curPoint.x<width) {
						if (curPoint.y>0 && curPoint.y<height) {
							linkLabel.setBackground(colorGreen);
							linkLabel.setForeground(colorWhite);
						}
					}
				}
			});
		
			
			parent.addMouseMoveListener(new MouseMoveListener() {
				
				@Override
				public void mouseMove(org.eclipse.swt.events.MouseEvent e) {
					for (int i = 0; i < controlList.size(); i++) {
						Control control = controlList.get(i);
						// Links already disposed are skipped.
						if (control != null && !control.isDisposed()) {
							control.setBackground(linkLabel.getParent().getBackground());
							control.setForeground(colorGreen);
						}
					}
				}
			});
			
		}
		parent.layout();
	}
	
	/**
	 * For "ABC (XYZ Family)" the start is two past the " (" and the end is at " Family)", giving
	 * "XYZ"; both markers must be present.
	 */
	private String getFamilyInfo(String seriFamilyInfo){
		if (seriFamilyInfo!= null) {
			int beginIndex = seriFamilyInfo.indexOf(" (")+2;
			int endIndex = seriFamilyInfo.indexOf(" Family)");
			return seriFamilyInfo.substring(beginIndex, endIndex);
		}
		return null;
	}
	
	/**
	 * Returns the trimmed text before " (": "ABC (XYZ Family)" gives "ABC".
	 */
	private String getSeriesInfo(String seriFamilyInfo){
		if (seriFamilyInfo!= null) {
			int endIndex = seriFamilyInfo.indexOf(" (");
			return seriFamilyInfo.substring(0, endIndex).trim();
		}
		return null;
	}

	/**
	 * Called after the shell closes, by a chip click or by Close; implementations read the
	 * selection getters here.
	 */
	public abstract void showUI();
	
	public Shell getShell(){
		return shell;
	}
	

	/**
	 * The family, series and chip name behind one chip link, fixed at construction.
	 */
	private class ChipCategoryInfo{
		
		private String familyInfo = null;
		private String seriesInfo = null;
		private String chipInfo = null;
		
		public ChipCategoryInfo(String familyInfo,String seriesInfo,String chipInfo){
			this.familyInfo = familyInfo;
			this.seriesInfo = seriesInfo;
			this.chipInfo = chipInfo;
		}

		public String getFamilyInfo() {
			return familyInfo;
		}

		public String getSeriesInfo() {
			return seriesInfo;
		}

		public String getChipInfo() {
			return chipInfo;
		}
	}
	
	/**
	 * Fills one whole grid row with NUM_COLUMNS empty tiny-font labels, giving a small vertical
	 * gap.
	 */
	private void addSpaceRow(Composite parent){
		for (int j = 0; j < NUM_COLUMNS; j++) {
			
		Label spaceLabel = new Label(parent, SWT.NONE);
		spaceLabel.setFont(spaceFont);
		spaceLabel.setLayoutData(new GridData
					(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		}
	}
	
	/**
	 * Returns the text between the first and last double quote. For convertLink's output "<a
	 * href="ABC">ABC</a>" the quotes are at 8 and 12, giving "ABC".
	 */
	private String getNameString(String linkStr){
		int beginIndex = linkStr.indexOf("\"")+1;
		int endIndex = linkStr.lastIndexOf("\"");
		return linkStr.substring(beginIndex, endIndex);
	}
	
	private String convertLink(String string){
		StringBuffer sb = new StringBuffer();
		sb.append("<a href=\"").
			append(string).
			append("\">").
			append(string).
			append("</a>");
		return sb.toString();
	}
	
	/**
	 * Depth-first collection of comp and all its descendants; the contains checks keep each
	 * control in the list only once.
	 */
	private void getAllControls(Composite comp,ArrayList<Control> list){
		if(!list.contains(comp))
			list.add(comp);
		for (Control c : comp.getChildren()) {
			if(c instanceof Composite)
				getAllControls((Composite)c,list);
			if(!list.contains(c))
				list.add(c);
		}
	}
	
	/**
	 * The cache key combines both colors and the size, so the same combination reuses one image;
	 * the image stays in the registry and is not disposed here.
	 */
	private Image getGradientBackground(Color foreColor,
			Color backColor, int width, int height) {
		ImageRegistry imageRegistry = JFaceResources.getImageRegistry();
		String key = foreColor.getRGB().toString() + backColor.getRGB().toString()
				+ width + "," + height;
		Image image = imageRegistry.get(key);
		if (image == null) {
			image = new Image(null, width, height);
			GC gc = new GC(image);
			gc.setForeground(foreColor);
			gc.setBackground(backColor);
			// The true flag draws a vertical gradient, foreColor at the top fading to backColor at
			// the bottom.
			gc.fillGradientRectangle(0, 0, width, height, true);
			gc.dispose();
			imageRegistry.put(key, image);
		}
		return image;
	}
	
	
	/**
	 * Does nothing once the shell is disposed, so a closed dialog cannot be reopened and a new
	 * instance is needed.
	 */
	public void open(){
		if (shell !=null && !shell.isDisposed()) {
			shell.open();
		}
	}
	
	/**
	 * Each getter returns null until its selection has been made.
	 */
	public String getSelectedChipName(){
		return selectedChip;
	}
	
	public String getSelectedManufactureName(){
		return selectedManufacture;
	}
	
	public String getSelectedFamilyName(){
		return selectedFamily;
	}
	
	public String getSelectedSeriesName(){
		return selectedSeries;
	}
}
