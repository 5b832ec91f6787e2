/*
 * Keeps one copy of equal resources: before adding, it scans those already added and, on a match
 * by equals, adds the earlier instance again instead of the new one.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

// the resources of a document with optimization set: a resource equal to one already added is
// written once, as that one
public class OptimizedResourceList extends ResourceList {
	OptimizedResourceList(int startObjectNumber) {
		this(startObjectNumber, 0);
	}

	OptimizedResourceList(int startObjectNumber, int pageCount) {
		super(startObjectNumber, pageCount);
	}

	@Override
	public int add(Resource resource) {
		// This is a linear scan, so n adds cost about n squared comparisons.
		for (Resource added : resources) {
			if (added.equals(resource)) {
				return super.add(added);
			}
		}
		return super.add(resource);
	}
}
