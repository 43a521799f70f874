/*
 * Empty data class with no fields or methods.
 */
package com.it.ncert12thclasshindi.pojo;

public class ClassDto {
}
