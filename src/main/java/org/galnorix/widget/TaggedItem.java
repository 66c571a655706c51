/*
 * Item that pairs a string key with a value; toString returns the key. equals requires the same
 * class, equal key text and an equal value, with null matching null. hashCode mixes the same key
 * and value, so equal items hash alike.
 */
package org.galnorix.widget;

public final class TaggedItem<Q> implements Item<Q> {
	String key;
	Q value;

	public TaggedItem() {
	}
	
	public TaggedItem(String key,Q value) {
		this.key = key;
		this.value = value;
	}


	@Override
	public final Q getValue() {
		return value;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Item<Q> theOther = (Item) other;
		if (this.toString() == null) {
			if (theOther.toString() != null)
				return false;
		} else if (!this.toString().equals(theOther.toString()))
			return false;
		if (value == null) {
			if (theOther.getValue() != null)
				return false;
		} else if (!value.equals(theOther.getValue()))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		// With key "a" (hash 97) and a null value, the result is (31 + 97) * 31 + 0 = 3968; with
		// both null it is 961.
		int code = 31 + (this.key == null ? 0 : this.key.hashCode());
		return code * 31 + (this.value == null ? 0 : this.value.hashCode());
	}

	@Override
	public final String toString() {
		return this.key;
	}
}
