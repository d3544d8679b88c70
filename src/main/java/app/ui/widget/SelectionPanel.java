package app.ui.widget;

import app.event.Event;
import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.storage.SlotEvent;
import app.storage.Slot;
import app.storage.StoreEvent;
import app.storage.TableListener;
import app.storage.TableRegistry;
import app.storage.Transformer;
import app.net.store.metering.Dispatcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SelectionPanel extends Panel implements TableListener,ItemListener {

	private List primaryList;
	private List secondaryList;

	private String leftTitle;
	private String rightTitle;

	private Vector listeners;
	// each lookup maps list entry -> record key and record key -> list entry
	private Hashtable leftLookup;
	private Hashtable middleLookup;
	private Hashtable rightLookup;

	private int duplicateCounter = 0;

	private ByteRecord selected;
	private static RecordTable firstRegistry;
	private static RecordTable secondRegistry;
	private static RecordTable thirdRegistry;

	public SelectionPanel(Dimension parentSize) {
		this(parentSize,decodedStrings[1],decodedStrings[2]);
	}

	public SelectionPanel(Dimension parentSize,String leftTitle,String rightTitle) {
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		listeners = new Vector();
		leftLookup = new Hashtable();
		middleLookup = new Hashtable();
		rightLookup = new Hashtable();
		initLayout(parentSize);
	}

	private void initLayout(Dimension parentSize) {
		setVisible(true);
		setSize((int) (parentSize.width * .45),(int)(parentSize.height * .65));
		setLayout(new GridBagLayout());
		setBackground(Color.lightGray);
		firstRegistry = TableRegistry.getInstance().getFirstStore();
		secondRegistry = TableRegistry.getInstance().getSecondStore();
		thirdRegistry = TableRegistry.getInstance().getThirdStore();

		primaryList = new List();
		secondaryList = new List();

		primaryList.addItemListener(this);
		secondaryList.addItemListener(this);

		Font headingFont = new Font(decodedStrings[3],Font.BOLD,12);
		BorderStyle fixedBorder = new BorderStyle();
		fixedBorder.setBorderType(0);
		ImageButton left = new ImageButton(leftTitle);
		ImageButton right = new ImageButton(rightTitle);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0,10,0,10);
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		add(left,constraints);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridheight = 2;
		constraints.gridwidth = 1;
		add(primaryList,constraints);
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridy = 3;
		constraints.gridheight = 1;
		add(right,constraints);
		constraints.insets = new Insets(0,10,10,10);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.weighty = 1.0;
		constraints.gridy = 4;
		constraints.gridheight = 2;
		add(secondaryList,constraints);
	}

	public void addPanelListener(Transformer tool) {
		listeners.addElement(tool);
	}

	public void itemStateChanged(ItemEvent event) {
		if(event.getStateChange() == ItemEvent.SELECTED) {
			Slot data = null;
			if(event.getSource().equals(primaryList)) {
					int index = Integer.valueOf(event.getItem().toString()).intValue();
					String selectedItem = primaryList.getItem(index);
					if(leftLookup.containsKey(selectedItem)){
							selected = lookupItem((RecordTable)firstRegistry,leftLookup.get(selectedItem));
							if(selectedItem.startsWith(decodedStrings[0])) {
								renameEntry(index,selectedItem);
								data = new Slot(200,selected);
								notifyListeners(new SlotEvent(this,data));
							}
					} else if(middleLookup.containsKey(selectedItem)) {
							selected = lookupItem((RecordTable)secondRegistry,middleLookup.get(selectedItem));
					}
			} else if(event.getSource().equals(secondaryList)) {
					int index = Integer.valueOf(event.getItem().toString()).intValue();
					selected = lookupItem((RecordTable)thirdRegistry,rightLookup.get(secondaryList.getItem(index)));
			}
			data = new Slot(300,selected);
			notifyListeners(new SlotEvent(this,data));
		}
	}

	private void handleAdd(StoreEvent event) {
		addEntry(event);
	}

	private void removeEntry(StoreEvent event) {
		Object hashKey = event.getPayload();
		Object origin = event.getSource();
		String entry = null;
		if(origin.equals(thirdRegistry)) {
			entry = (String)rightLookup.get(hashKey);
			secondaryList.remove(entry);
			rightLookup.remove(hashKey);
			rightLookup.remove(entry);
		}
	}

	private void addEntry(StoreEvent event) {
		String entry = null;
		if(event.getSource() instanceof RecordTable) {
				ByteRecord entity = lookupItem((RecordTable)event.getSource(),event.getPayload());
				entry = null;
				entry = entity.toString();
				if(event.getSource().equals(firstRegistry)) {
					entry = decodedStrings[0] + entry;
					if(leftLookup.containsKey(entry) || middleLookup.containsKey(entry)){
						duplicateCounter++;
						entry = entry + "" + duplicateCounter;
					}
					primaryList.add(entry);
					leftLookup.put(entry,event.getPayload());
					leftLookup.put(event.getPayload(),entry);
				}
				if(event.getSource().equals(secondRegistry)) {
					if(middleLookup.containsKey(entry) || leftLookup.containsKey(entry)){
						duplicateCounter++;
						entry = entry + "" + duplicateCounter;
					}
					primaryList.add(entry);
					middleLookup.put(entry,event.getPayload());
					middleLookup.put(event.getPayload(),entry);
				}
				if(event.getSource().equals(thirdRegistry)) {
					if(rightLookup.containsKey(entry)){
						duplicateCounter++;
						entry = entry + "" + duplicateCounter;
					}
					secondaryList.add(entry);
					rightLookup.put(entry,event.getPayload());
					rightLookup.put(event.getPayload(),entry);
				}
		}
	}

	private ByteRecord lookupItem(RecordTable table,Object key) {
		if(table.equals(firstRegistry)) {
			return (ByteRecord)firstRegistry.get(key);
		} else if(table.equals(secondRegistry)) {
			return (ByteRecord)secondRegistry.get(key);
		}else if(table.equals(thirdRegistry)) {
			return (ByteRecord)thirdRegistry.get(key);
		}
		return null;
	}

	public void onEvent(Event event) {
		if(event instanceof StoreEvent){
			if(event.getType() == 0) {
				handleAdd((StoreEvent)event);
			}
			if(event.getType() == 1) {
				removeEntry((StoreEvent)event);
			}
		}
	}

	public void removeSelected() {
		ByteRecord removed = null;
		Object reference = null;
		if(selected != null) {
			if(firstRegistry.containsValue(selected)) {
				Enumeration items = firstRegistry.keys();
				while(items.hasMoreElements()){
					reference = (Object)items.nextElement();
					if(selected == (ByteRecord)firstRegistry.get(reference)) {
						removed = (ByteRecord)firstRegistry.remove(reference);
						String entry = (String)leftLookup.get(reference);
						primaryList.remove(entry);
						leftLookup.remove(reference);
						leftLookup.remove(entry);
					}
				}
			} else if(secondRegistry.containsValue(selected)) {
				Enumeration items = secondRegistry.keys();
				while(items.hasMoreElements()){
					reference = (Object)items.nextElement();
					if(selected == (ByteRecord)secondRegistry.get(reference)) {
						removed = (ByteRecord)secondRegistry.remove(reference);
						String entry = (String)middleLookup.get(reference);
						primaryList.remove(entry);
						middleLookup.remove(reference);
						middleLookup.remove(entry);
					}
				}
			}
		}
		if(removed != null) {
			Dispatcher.getInstance().flush();
			Slot data = new Slot(100,removed);
			notifyListeners(new SlotEvent(this,data));
			selected = null;
		}
	}

	public boolean hasSelection() {
		return selected != null;
	}

	private void notifyListeners(SlotEvent event) {
		for (int index = 0; index < listeners.size(); index++) {
			((Transformer) listeners.elementAt(index)).onEvent(event);
		}
	}

	// replaces a prefixed entry by its unprefixed name at the same position
	private void renameEntry(int index,String selectedItem) {
		Dispatcher.getInstance().flush();
		primaryList.remove(index);
		String name = selectedItem.substring(decodedStrings[0].length());
		Object reference = leftLookup.get(selectedItem);
		leftLookup.remove(selectedItem);
		leftLookup.remove(reference);
		if(leftLookup.containsKey(name) || middleLookup.containsKey(name)){
			duplicateCounter++;
			name = name + "" + duplicateCounter;
		}
		leftLookup.put(name,reference);
		leftLookup.put(reference,name);
		primaryList.add(name,index);
		primaryList.select(index);
	}
	private static String[] decodedStrings;
	// XOR-decodes the string constants with a five-value key
	static {
		decodedStrings = new String[4];
		String gHeader = "wh";
		char[] encyptedChars = gHeader.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 93;
				break;
			case 1:
				val = 72;
				break;
			case 2:
				val = 51;
				break;
			case 3:
				val = 48;
				break;
			default:
				val = 47;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		String str = new String(encyptedChars).intern();
		decodedStrings[0] = str;
		gHeader = "";
		encyptedChars = gHeader.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 93;
				break;
			case 1:
				val = 72;
				break;
			case 2:
				val = 51;
				break;
			case 3:
				val = 48;
				break;
			default:
				val = 47;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		str = new String(encyptedChars).intern();
		decodedStrings[1] = str;
		gHeader = "";
		encyptedChars = gHeader.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 93;
				break;
			case 1:
				val = 72;
				break;
			case 2:
				val = 51;
				break;
			case 3:
				val = 48;
				break;
			default:
				val = 47;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		str = new String(encyptedChars).intern();
		decodedStrings[2] = str;
		gHeader = "";
		encyptedChars = gHeader.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 93;
				break;
			case 1:
				val = 72;
				break;
			case 2:
				val = 51;
				break;
			case 3:
				val = 48;
				break;
			default:
				val = 47;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		str = new String(encyptedChars).intern();
		decodedStrings[3] = str;
	}
}
