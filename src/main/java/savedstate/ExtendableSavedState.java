package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.collection.SimpleArrayMap;

/**
 * Saved state holding a map of named {@code Bundle}s.
 */
public class ExtendableSavedState extends AbsSavedState {
	/**
	 * Keys and values are written and read in matching index order; the parcel layout is super
	 * state, count, key array, then typed Bundle array.
	 */
	public final SimpleArrayMap<String, Bundle> states;

	/**
	 * Called by Android framework to obtain the {@code Creator} for the class to read from
	 * {@code Parcel}.
	 */
	public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
		@Override
		public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
			return new ExtendableSavedState(in, loader);
		}

		@Override
		public ExtendableSavedState createFromParcel(Parcel in) {
			// With no class loader, the super state is read using a null loader.
			return new ExtendableSavedState(in, null);
		}

		@Override
		public ExtendableSavedState[] newArray(int size) {
			return new ExtendableSavedState[size];
		}
	};

	/**
	 * Constructs object instance from a {@code Parcel} written by {@link #writeToParcel}.
	 *
	 * @param in     the {@code Parcel} to read from.
	 * @param loader the class loader used for the super state, may be {@code null}.
	 */
	private ExtendableSavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
		// Read order must mirror writeToParcel exactly: count first, then keys, then values, or
		// every field after it is misread.
		final int size = in.readInt();
		final String[] keys = new String[size];
		final Bundle[] values = new Bundle[size];

		// The arrays must be pre-sized to the written count because readStringArray and
		// readTypedArray fill existing arrays rather than allocating.
		in.readStringArray(keys);
		in.readTypedArray(values, Bundle.CREATOR);

		states = new SimpleArrayMap<String, Bundle>(size);
		// A duplicate key in the parcel would keep only the later value.
		for (int i = 0; i < size; i++) {
			states.put(keys[i], values[i]);
		}
	}

	/**
	 * Construct object instance from android framework {@link android.os.Parcelable}.
	 *
	 * @param superState a {@code Parcelable} produced by {@code super.onSaveInstanceState()}
	 *                   method invocation.
	 */
	public ExtendableSavedState(Parcelable superState) {
		super(superState);
		states = new SimpleArrayMap<String, Bundle>();
	}

	@Override
	public String toString() {
		return "ExtendableSavedState{" +
				Integer.toHexString(System.identityHashCode(this)) +
				" states=" + states + "}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		// For an empty map this writes a count of 0 followed by two empty arrays, which the
		// reading constructor restores as an empty map.
		final int size = states.size();

		dest.writeInt(size);

		final String[] keys = new String[size];
		final Bundle[] values = new Bundle[size];

		// keyAt and valueAt are index-aligned, so position i in both arrays describes the same
		// entry.
		for (int i = 0; i < size; i++) {
			keys[i] = states.keyAt(i);
			values[i] = states.valueAt(i);
		}

		dest.writeStringArray(keys);
		dest.writeTypedArray(values, 0);
	}
}
