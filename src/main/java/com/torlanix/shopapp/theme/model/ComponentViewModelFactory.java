/*
 * Turns a template component record plus its layout data into a ThemeItem. Each nested subclass
 * wraps the data in a LayoutTemplateItem built with sourceId and an empty string, wraps the record
 * in its own component type, and pairs the two in the matching view model. Nothing is cached:
 * every call builds new objects, and the view model fixes its title from the component's display
 * code at that moment. The six subclasses cover recommend, grid, sale, category, search and
 * hot-sale models.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;
import com.torlanix.shopapp.theme.component.CategoryComponent;
import com.torlanix.shopapp.theme.component.GridComponent;
import com.torlanix.shopapp.theme.component.HotSaleComponent;
import com.torlanix.shopapp.theme.component.RecommendComponent;
import com.torlanix.shopapp.theme.component.SaleComponent;
import com.torlanix.shopapp.theme.component.SearchComponent;

public abstract class ComponentViewModelFactory {
    // source id handed to every created layout item
    protected int sourceId = 24096;

    /**
     * Implementations return a new, non-null view model on every call; the result type is the raw
     * ThemeItem.
     */
    public abstract ThemeItem createViewModel(ShopHomeTemplateComponent component, LayoutTemplateData data);


    /**
     * Produces a RecommendViewModel, whose view type is 1003.
     */
    public static class RecommendFactory extends ComponentViewModelFactory {


        @Override
        public ThemeItem createViewModel(ShopHomeTemplateComponent component, LayoutTemplateData data) {
            // sourceId is a non-final instance field, so the item gets 24096 unless the field was
            // reassigned on this factory first.
            LayoutTemplateItem item = new LayoutTemplateItem(sourceId, "", data);
            RecommendComponent recommendComponent = new RecommendComponent(component);
            return new RecommendViewModel(item, recommendComponent);
        }
    }

    /**
     * Produces a GridViewModel, whose view type is 1004.
     */
    public static class GridFactory extends ComponentViewModelFactory {

        @Override
        public ThemeItem createViewModel(ShopHomeTemplateComponent component, LayoutTemplateData data) {
            LayoutTemplateItem item = new LayoutTemplateItem(sourceId, "", data);
            GridComponent gridComponent = new GridComponent(component);
            return new GridViewModel(item, gridComponent);
        }
    }

    /**
     * Produces a SaleViewModel, whose view type is 1008.
     */
    public static class SaleFactory extends ComponentViewModelFactory {


        @Override
        public ThemeItem createViewModel(ShopHomeTemplateComponent component, LayoutTemplateData data) {
            LayoutTemplateItem item = new LayoutTemplateItem(sourceId, "", data);
            SaleComponent saleComponent = new SaleComponent(component);
            return new SaleViewModel(item, saleComponent);
        }
    }

    /**
     * Produces a CategoryViewModel, whose view type is 1007.
     */
    public static class CategoryFactory extends ComponentViewModelFactory{


        @Override
        public ThemeItem createViewModel(ShopHomeTemplateComponent component, LayoutTemplateData data) {
            LayoutTemplateItem item = new LayoutTemplateItem(sourceId, "", data);
            CategoryComponent categoryComponent = new CategoryComponent(component);
            return new CategoryViewModel(item, categoryComponent);
        }
    }

    /**
     * Produces a SearchViewModel, whose view type is 1005.
     */
    public static class SearchFactory extends ComponentViewModelFactory{


        @Override
        public ThemeItem createViewModel(ShopHomeTemplateComponent component, LayoutTemplateData data) {
            LayoutTemplateItem item = new LayoutTemplateItem(sourceId, "", data);
            SearchComponent searchComponent = new SearchComponent(component);
            return new SearchViewModel(item, searchComponent);
        }
    }

    /**
     * Produces a HotSaleViewModel, which also serves product name, prices and favourite id from
     * the layout item.
     */
    public static class HotSaleFactory extends ComponentViewModelFactory{


        @Override
        public ThemeItem createViewModel(ShopHomeTemplateComponent component, LayoutTemplateData data) {
            LayoutTemplateItem item = new LayoutTemplateItem(sourceId, "", data);
            HotSaleComponent hotSaleComponent = new HotSaleComponent(component);
            return new HotSaleViewModel(item, hotSaleComponent);
        }
    }


}
