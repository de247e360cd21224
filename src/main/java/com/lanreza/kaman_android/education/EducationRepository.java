/*
 * Serves the education content. It fetches the education package from the server, keyed by a cache
 * version kept in preferences, and computes badge counts over the hierarchy tree. It also reads
 * and writes book and hierarchy rows in the local database. Each query builds SQL from the user
 * profile or from model IDs and passes a callback object that receives the rows. Badges count
 * published study maps and are summed up the tree; decrementBadges removes one node's count from
 * that node, its ancestors and their books.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.core.types.PublishState;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelBookCategory;
import com.lanreza.kaman_android.models.ModelBundle;
import com.lanreza.kaman_android.models.ModelEducation;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;
import java.util.Locale;

public class EducationRepository
{
    /**
     * Version string placed in the fetch path. It is loaded from preferences under "education_new"
     * and saved back by setCacheVersion, so it survives restarts.
     */
    String cacheVersion;
    /**
     * While true, fetchEducation sends nothing. The constructor clears it, fetchEducation sets
     * it before the request, and EducationSync clears it when the request ends.
     */
    boolean fetching;

    /**
     * Updates memory and preferences together, so both the next fetchEducation and the next launch
     * use this version.
     */
    void setCacheVersion(String cacheVersion)
    {
        this.cacheVersion = cacheVersion;
        AppPreferences.getInstance().setTimestamp("education_new",this.cacheVersion);
    }

    /**
     * Returns the instance held by EducationHolder, which builds it once.
     */
    public static synchronized EducationRepository getInstance()
    {
        return EducationHolder.instance;
    }

    EducationRepository()
    {
        cacheVersion = AppPreferences.getInstance().getTimestamp("education_new");
        fetching = false;
    }

    public void fetchEducation()
    {
        if(!fetching)
        {
            fetching = true;
            String path = String.format("/education/%s",cacheVersion);
            EducationSync sync = new EducationSync(this);
            // The same EducationSync object is passed as both listener and processor, so one
            // object receives the outcome and processes the reply.
            NetworkManager.getInstance().getWithListener(path,ModelEducation.class,sync,sync);
        }
    }

    /**
     * Recursively collects, in input order, the nodes whose Parent_Id equals parentId and sets
     * each node's Badge. A leaf counts its published study maps; a branch sums the badges of its
     * published children. For every node it appends an UPDATE to statements. Children are handled
     * before the node's own statement is added, so statements run from the leaves upward. Each
     * call scans the whole list.
     */
    protected ArrayList<ModelHierarchy> buildHierarchyTree(ArrayList<ModelHierarchy> modelHierarchies,
                                                           ArrayList<ModelStudyMap> studyMaps, int parentId, ArrayList<String> statements)
    {
        ArrayList<ModelHierarchy> data = new ArrayList<>();
        for(ModelHierarchy hierarchy:modelHierarchies)
        {
            if(hierarchy.Parent_Id == parentId)
            {
                if(!hierarchy.isLeaf())
                {
                    // The recursion completes before the sum below, so the children's badges are
                    // already set when they are added.
                    hierarchy.Children = buildHierarchyTree(modelHierarchies,studyMaps,hierarchy.ID,statements);
                    int badge = 0;
                    for (ModelHierarchy childHierarchy : hierarchy.Children)
                    {
                        // Unpublished children add 0. Published children with badges 2 and 3 plus
                        // an unpublished child with 4 give 5.
                        badge += (childHierarchy.PublishStatus == PublishState.Published.getValue() ? childHierarchy.Badge : 0);
                    }
                    hierarchy.Badge = badge;
                }
                else
                {
                    int badge = 0;
                    for(ModelStudyMap studyMap : studyMaps)
                    {
                        // A leaf with two published study maps and one unpublished map gets 2.
                        if(studyMap.HierarchyId == hierarchy.ID && studyMap.PublishStatus == PublishState.Published.getValue())
                        {
                            badge++;
                        }
                    }

                    hierarchy.Badge = badge;
                }

                // The statement adds the computed badge to the stored value instead of replacing
                // it.
                String statement = String.format(Locale.US, "UPDATE hierarchy SET badge = " +
                                "badge + %d where id = %d",
                        hierarchy.Badge,hierarchy.ID);
                statements.add(statement);

                data.add(hierarchy);
            }
        }

        return  data;
    }

    /**
     * Queries books using the current profile's year and field masks.
     */
    public void loadBooks()
    {
        UserSession session = UserSession.getInstance();
        queryBooks(session.getProfileYear(),session.getProfileField());
    }

    /**
     * Sums the stored badges per category over books visible to the profile. A book's field bits
     * must overlap the profile's field, or the book's field must be 0, and its year bits must
     * overlap. Profile field 4 matches book field 6 (4 & 6 = 4) and book field 0, but not book
     * field 2.
     */
    public void queryBookCategoryBadges()
    {
        UserSession session = UserSession.getInstance();
        int year = session.getProfileYear();
        int field= session.getProfileField();

        String sql = String.format(Locale.US, "SELECT sum(badge) as badge,category " +
                        "FROM books WHERE ((field & %d) != 0 OR field == 0) AND (year & %d) != 0  GROUP BY category",
                field,year);
        DatabaseManager.getInstance().queryListAsync(sql,new ModelBookCategory(),new LocalCategoriesCallback(this));
    }

    /**
     * Same visibility filter as queryBookCategoryBadges, without grouping. LocalBadgeCallback
     * reads the single "badge" column.
     */
    public void queryBooksBadgeTotal()
    {
        UserSession session = UserSession.getInstance();
        int year = session.getProfileYear();
        int field= session.getProfileField();

        String sql = String.format(Locale.US, "SELECT sum(badge) as badge " +
                        "FROM books WHERE ((field & %d) != 0 OR field == 0) AND (year & %d) != 0",
                field,year);
        DatabaseManager.getInstance().queryIntAsync(sql,"badge",new LocalBadgeCallback(this));
    }

    /**
     * Sets or clears only the BookMarked bit and leaves the other flag bits alone. The full
     * resulting flags value is written, so the row matches the in-memory object.
     */
    public void setBookMarked(ModelBook book, boolean isMarked)
    {
        if(isMarked)
        {
            book.Flags |= BookMarkFlag.BookMarked.getValue();
        }
        else
        {
            book.Flags &= ~BookMarkFlag.BookMarked.getValue();
        }

        String statement = String.format(Locale.US, "UPDATE books SET flags = %d WHERE id = %d",book.Flags,book.ID);
        DatabaseManager.getInstance().executeSqlAsync(statement);
    }

    public void loadHierarchyOfBook(ModelBook book)
    {
        String sql = String.format(Locale.US, "SELECT * FROM hierarchy WHERE book_id = %d ORDER BY zorder",book.ID);
        DatabaseManager.getInstance().queryListAsync(sql,new ModelHierarchy(),new LocalBookHierarchyCallback(this,book));
    }

    public void loadChildHierarchy(ModelHierarchy hierarchy)
    {
        String sql = String.format(Locale.US, "SELECT * FROM hierarchy WHERE parent_id = %d ORDER BY zorder",hierarchy.ID);
        DatabaseManager.getInstance().queryListAsync(sql,new ModelHierarchy(),new LocalHierarchyCallback(this,hierarchy));
    }

    /**
     * Creates an empty bundle when none exists so the owned state can be held in memory. Only the
     * is_owned column is written, as 1 or 0.
     */
    public void setOwned(ModelHierarchy hierarchy, boolean owned)
    {
        if (hierarchy.Bundle == null)
        {
            hierarchy.Bundle = new ModelBundle();
        }
        hierarchy.Bundle.isOwned = owned;

        String sql = String.format(Locale.US, "UPDATE hierarchy SET is_owned = %d WHERE id = %d",owned ? 1 : 0,hierarchy.ID);
        DatabaseManager.getInstance().executeSqlAsync(sql);
    }

    public void setBundle(ModelHierarchy hierarchy, ModelBundle bundle)
    {
        hierarchy.Bundle = bundle;
        DatabaseManager.getInstance().updateAsync(hierarchy,null);
    }

    /**
     * Subtracts this node's badge from the node, from every ancestor reached through
     * ParentHierarchy, and from each ParentBook met on the way. It then writes the new absolute
     * values. The amount is read before the loop because the first pass sets the node's own badge
     * to 0. A node with 3, under a parent with 10, in a book with 25, ends with 0, 7 and 22.
     */
    public void decrementBadges(ModelHierarchy hierarchy)
    {
        ArrayList<String> batch = new ArrayList<>();
        int badge = hierarchy.Badge;
        ModelHierarchy currentHierarchy = hierarchy;
        while (currentHierarchy != null)
        {
            currentHierarchy.Badge -= badge;
            String sql = String.format(Locale.US, "UPDATE hierarchy SET badge = %d WHERE id = %d",currentHierarchy.Badge,currentHierarchy.ID);
            batch.add(sql);

            if (currentHierarchy.ParentBook != null)
            {
                currentHierarchy.ParentBook.Badge -= badge;
                sql = String.format(Locale.US, "UPDATE books SET badge = %d WHERE id = %d",
                        currentHierarchy.ParentBook.Badge,((ModelBook) currentHierarchy.ParentBook).ID);
                batch.add(sql);
            }
            
            currentHierarchy = currentHierarchy.ParentHierarchy;
        }

        // All statements go in one batch after the in-memory walk ends, so memory changes before
        // the database does.
        DatabaseManager.getInstance().executeSqlBatch(batch);
    }

    /**
     * Same bit handling as setBookMarked, applied to a hierarchy row.
     */
    public void setHierarchyBookMarked(ModelHierarchy hierarchy, boolean marked)
    {
        if(marked)
        {
            hierarchy.Flags |= BookMarkFlag.BookMarked.getValue();
        }
        else
        {
            hierarchy.Flags &= ~BookMarkFlag.BookMarked.getValue();
        }
        String sql = String.format(Locale.US, "UPDATE hierarchy SET flags = %d WHERE id = %d",hierarchy.Flags,hierarchy.ID);
        DatabaseManager.getInstance().executeSqlAsync(sql);
    }

    public void loadBookmarkedBooks()
    {
        // Matches on the bookmark bit alone, with no profile filter.
        String sql = String.format(Locale.US, "SELECT * FROM books WHERE (flags & %d) != 0",
                BookMarkFlag.BookMarked.getValue());
        DatabaseManager.getInstance().queryListAsync(sql, new ModelBook(), new BookMarkedHierarchyLoader(this));
    }

    /**
     * Same visibility filter as queryBookCategoryBadges, returning whole rows in zorder to
     * LocalBooksCallback.
     */
    public void queryBooks(int year, int field)
    {
        String sql = String.format(Locale.US,
                "SELECT * FROM books WHERE ((field & %d) != 0 OR field == 0) AND (year & %d) != 0 ORDER BY zorder",
                field,year);
        DatabaseManager.getInstance().queryListAsync(sql,new ModelBook(),new LocalBooksCallback(this));
    }
}
