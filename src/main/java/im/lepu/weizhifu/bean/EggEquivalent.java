/*
 * Declares an empty type with no fields, constructors or methods beyond those of Object.
 */
package im.lepu.weizhifu.bean;

public class EggEquivalent {
}
