/*
 * Checks how resource lists hand out object numbers from a starting number. Each new resource
 * takes the next free number after the numbers that earlier resources need. Adding the same
 * resource again returns its first number.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import org.junit.Test;

public class DocumentResourceListTest {
	// a resource of the given object count, equal to others of the same name
	private static Resource resource(final String name, final int objects) {
		return new Resource() {
			@Override
			public void draw(DocumentWriter writer) {
				throw new UnsupportedOperationException();
			}

			@Override
			public int getRequiredPdfObjects() {
				return objects;
			}

			@Override
			public boolean equals(Object other) {
				// Equality goes by name through toString, so two "font" resources are equal even
				// though they are distinct objects.
				return other != null && other.toString().equals(toString());
			}

			@Override
			public int hashCode() {
				return name.hashCode();
			}

			@Override
			public String toString() {
				return name;
			}
		};
	}

	@Test
	public void resourcesAreNumberedByTheObjectsTheyWrite() {
		DocumentResourceList list = new DocumentResourceList(10);
		Resource image = resource("image", 3);
		assertEquals(10, list.add(image));
		assertEquals(13, list.add(resource("font", 1)));
		assertEquals(10, list.add(image));
		// an equal resource is another one
		assertEquals(14, list.add(resource("font", 1)));
		// After prepare, a known resource still returns its number, while a new one throws
		// GeneratorException.
		list.prepare();
		assertEquals(10, list.add(image));
		try {
			list.add(resource("late", 1));
			fail();
		} catch (GeneratorException expected) {
		}
	}

	@Test
	public void optimizedListWritesEqualResourcesOnce() {
		OptimizedResourceList list = new OptimizedResourceList(5);
		assertEquals(5, list.add(resource("font", 1)));
		assertEquals(6, list.add(resource("image", 2)));
		assertEquals(5, list.add(resource("font", 1)));
		// The equal font reuses 5, and image took 6 and 7 for its two objects, so "other" gets 8.
		assertEquals(8, list.add(resource("other", 1)));
	}
}
