/*
 * Declares an interface with no members, so it adds no constants or methods.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface ImageFrame {
}
