package jp.ixrono.cyberlords.gp.conf;

/**
 * Empty marker interface.
 */
public interface EmptyMarker {
	
}
