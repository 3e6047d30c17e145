/*
 * Declares an empty class with no fields, methods or behavior of its own.
 */
package com.zw.commercial.concrete.dto.importdto;

public class CommonErrorExportDto {
}
