package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.cache.ICachePolicy;

import java.util.HashSet;

/**
 * Factory to create a Repository.
 * 
 */
public class RepositoryFactory
{
    /**
     * The set of folders that are already used by a Repository
     */
    private static HashSet<String> sFolder = new HashSet<String>();

    /**
     * Create a {@link IRepository} with the given {@link RepositoryType}
     * 
     * @param type
     *            the type of the repository
     * @param folder
     *            the folder where the repository data is saved
     * @param weblabClientIdentifier
     *            the client identifier, also used as the name of the backup file
     * @param policy
     *            the policy to apply
     * @return a {@link IRepository}
     */
    public static IRepository createRepository( RepositoryType type, String folder, String weblabClientIdentifier, ICachePolicy policy )
    {
        // A folder stays reserved for the life of the process; the set is static, never cleared,
        // and not synchronized.
        if ( sFolder.contains( folder ) )
        {
            throw new RuntimeException( String.format( "The %s it is in use by another repository", folder ) );
        }

        switch ( type )
        {
            case FILE:
                // The folder is reserved before FileStorage validates it, so a failed construction
                // still blocks that folder from later use.
                sFolder.add( folder );
                return new Repository( policy, new FileStorage( folder, weblabClientIdentifier ), weblabClientIdentifier );
            default:
                // A null type throws NullPointerException at the switch instead of reaching this
                // branch.
                throw new RuntimeException( String.format( "The %s is not supported", type.toString() ) );
        }
    }
}
