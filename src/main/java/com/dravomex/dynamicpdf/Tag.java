package com.dravomex.dynamicpdf;

public abstract class Tag {
	private static Artifact artifact;

	public static Artifact getArtifact() {
		if (artifact == null) {
			artifact = new Artifact();
		}
		return artifact;
	}

	public abstract boolean isStructureElement();
}
