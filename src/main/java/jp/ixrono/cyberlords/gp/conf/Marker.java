/*
 * An empty interface with no members, so implementing it adds no methods and only tags a type.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface Marker {}
