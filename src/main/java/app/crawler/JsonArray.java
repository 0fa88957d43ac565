package app.crawler;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class representing an array type in JSON. An array is a list of {@link JsonElement} objects,
 * each of which can itself be another {@link JsonArray}.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
  /**
   * Holds elements in insertion order; add stores null as JsonNull.INSTANCE, but replace can still
   * store a null element.
   */
  private final List<JsonElement> items;
  
  /**
   * Builds a new array from deep copies of each element, so changes to the copy never reach this
   * array's element list.
   */
  JsonArray copy() {
    JsonArray copy = new JsonArray();
    for (JsonElement item : items) {
      copy.add(item.deepCopy());
    }
    return copy;
  }

  /**
   * Creates an empty JsonArray.
   */
  public JsonArray() {
    // Starts empty, so every as* conversion throws until exactly one element has been added.
    items = new ArrayList();
  }

  /**
   * Adds the specified element to self. A null element is stored as {@link JsonNull#INSTANCE}.
   * @param element the element that needs to be added to the array.
   */
  public void add(JsonElement element) {
    if (element == null) {
      element = JsonNull.INSTANCE;
    }
    items.add(element);
  }

  /**
   * Adds all the elements of the specified array to self.
   * @param array the array whose elements need to be added to the array.
   */
  public void addAll(JsonArray array) {
    // Appends the other array's element references without copying them, so both arrays then share
    // the same element objects.
    items.addAll(array.items);
  }

  /**
   * Replaces the element at the specified position in this array with the
   * specified element.
   * 
   * @param index index of the element to replace
   * @param element element to be stored at the specified position
   * @return the element previously at the specified position
   */
  public JsonElement replace(int index, JsonElement element) {
    // Throws IndexOutOfBoundsException unless 0 <= index < size(); the element is stored as given,
    // including null.
    return items.set(index, element);
  }

  /**
   * Removes the specified element from the array.
   * @param element the reference to the element to be removed
   * @return <code>true</code> if the array contained the specified element
   */
  public boolean remove(JsonElement element) {
    // Matches by equals, not identity, and removes only the first matching element.
    return items.remove(element);
  }

  /**
   * Removes the element at the specified position in this array. Shifts any
   * subsequent elements to the left (subtracts one from their indices). Returns
   * the element that was removed from the array.
   *
   * @param index index the index of the element to be removed
   * @return the element previously at the specified position
   */
  public JsonElement removeAt(int index) {
    // Returns the removed element; later indices shift down by one, so removing while walking
    // forward by index skips the next element.
    return items.remove(index);
  }

  /**
   * Returns true if this array contains the specified element.
   *
   * @param element whose presence in this array is to be tested
   * @return true if this array contains the specified element
   */
  public boolean contains(JsonElement element) {
    return items.contains(element);
  }

  /**
   * Returns the number of elements in the array.
   */
  public int size() {
    return items.size();
  }

  /**
   * The iterator is backed by the live list, so changing the array during iteration fails fast on
   * the next step.
   */
  public Iterator<JsonElement> iterator() {
    return items.iterator();
  }

  /**
   * Returns the element at the specified position in this array.
   * @param index index of the element to return
   * @return the element at the specified position in this array
   */
  public JsonElement get(int index) {
    return items.get(index);
  }

  /**
   * Every as* conversion works only on a one-element array and delegates to that element; an empty
   * array or one with two or more elements throws IllegalStateException.
   */
  @Override
  public Number asNumber() {
    if (items.size() == 1) {
      return items.get(0).asNumber();
    }
    throw new IllegalStateException();
  }

  @Override
  public String asString() {
    if (items.size() == 1) {
      return items.get(0).asString();
    }
    throw new IllegalStateException();
  }

  @Override
  public double asDouble() {
    if (items.size() == 1) {
      return items.get(0).asDouble();
    }
    throw new IllegalStateException();
  }

  @Override
  public BigDecimal asBigDecimal() {
    if (items.size() == 1) {
      return items.get(0).asBigDecimal();
    }
    throw new IllegalStateException();
  }

  @Override
  public BigInteger asBigInteger() {
    if (items.size() == 1) {
      return items.get(0).asBigInteger();
    }
    throw new IllegalStateException();
  }

  @Override
  public float asFloat() {
    if (items.size() == 1) {
      return items.get(0).asFloat();
    }
    throw new IllegalStateException();
  }

  @Override
  public long asLong() {
    if (items.size() == 1) {
      return items.get(0).asLong();
    }
    throw new IllegalStateException();
  }

  @Override
  public int asInt() {
    if (items.size() == 1) {
      return items.get(0).asInt();
    }
    throw new IllegalStateException();
  }

  @Override
  public byte asByte() {
    if (items.size() == 1) {
      return items.get(0).asByte();
    }
    throw new IllegalStateException();
  }

  @Override
  public char asChar() {
    if (items.size() == 1) {
      return items.get(0).asChar();
    }
    throw new IllegalStateException();
  }

  @Override
  public short asShort() {
    if (items.size() == 1) {
      return items.get(0).asShort();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean asBoolean() {
    if (items.size() == 1) {
      return items.get(0).asBoolean();
    }
    throw new IllegalStateException();
  }

  /**
   * Returns <code>true</code> if this element is equal to the given one. The method
   * returns <code>true</code> if the given element is this array, or an instance of
   * <code>JsonArray</code> whose elements are equal and in equal order.
   * Otherwise, it returns <code>false</code>.
   * 
   * @param other the reference object with which to compare.
   * @return <code>true</code> if this object is equal to the other argument;
   *         <code>false</code> otherwise.
   */
  @Override
  public boolean equals(Object other) {
    // Equal only to another JsonArray holding equal elements in the same order; an array with the
    // same elements in a different order is not equal.
    return other == this || other instanceof JsonArray
        && ((JsonArray) other).items.equals(items);
  }

  @Override
  public int hashCode() {
    // Derived from the element list so that arrays equal under equals give the same hash.
    return items.hashCode();
  }

	/**
	 * Satisfies the JsonElement contract by returning an element-by-element deep copy.
	 */
	@Override
	JsonElement deepCopy() {
		return copy();
	}

}
