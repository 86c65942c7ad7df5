/*
 * Declares no members, so implementing it adds no methods to a type.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface Animation {


}
