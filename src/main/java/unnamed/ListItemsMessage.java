/*
 * Generated-message style type with a name and a repeated list of ListItem3 entries. A single
 * default instance is built and registered in the static initializer. dynamicMethod then serves
 * the runtime's requests by number: an initialized marker, field info, new instances, builders and
 * that default.
 */
package unnamed;

import java.util.List;

public final class ListItemsMessage extends GeneratedMessageBase<ListItemsMessage, MessageBuilder> implements JS
{
	private static final ListItemsMessage DEFAULT_INSTANCE;
	private int bitField0_;
	private String name_ = "";
	/**
	 * Starts as the runtime's shared empty list, so a fresh message has no items without
	 * allocating one.
	 */
	private FieldList<ListItem3> items_ = emptyProtobufList();

	public static ListItemsMessage getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	@Override
	public final Object dynamicMethod(
			int method,
			Object arg0, Object arg1)
	{
		// Subtracting 1 shifts the cases: method 1 returns the byte 1, method 3 the field info,
		// method 4 a new message, method 5 a builder, method 6 the default instance, and anything
		// else null.
		switch(method - 1)
		{
			case 0:
				return (byte) 1;
			case 2:
				Object[] objects = new Object[] {
					"",
					"",
					"",
					ListItem3.class
				};
				return buildInfo(
						DEFAULT_INSTANCE,
						"",
						objects);
			case 3:
				return new ListItemsMessage();
			case 4:
				return new MessageBuilder(null);
			case 5:
				return DEFAULT_INSTANCE;
		}
		return null;
	}

	public final List<ListItem3> getItemsList()
	{
		// Returns the backing field itself rather than a copy.
		return items_;
	}

	public final String getName()
	{
		return name_;
	}


	static{
		// getDefaultInstance and case 6 of dynamicMethod return null until this initializer has
		// run.
		DEFAULT_INSTANCE = new ListItemsMessage();
		registerDefaultInstance(ListItemsMessage.class, DEFAULT_INSTANCE);
	}
}
