/*
 * Marker interface without members, shared by the model types.
 */
package tools.mvvm

interface BaseModel
