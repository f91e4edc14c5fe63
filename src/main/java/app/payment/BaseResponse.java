/*
 * Empty base type, with no fields or methods, shared by several response holders.
 */
package app.payment;

public class BaseResponse {
}
