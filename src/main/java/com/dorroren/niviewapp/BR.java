/*
 * Declares no fields, so this module adds no binding resource ids here.
 */
package com.dorroren.niviewapp;

public class BR {
}
