/*
 * Abstract base type for a result of type TResult; it declares no members of its own.
 */
package app.tasks;

public abstract class Task<TResult>
{

}
