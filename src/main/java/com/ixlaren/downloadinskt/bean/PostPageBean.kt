/*
 * Wraps a single nullable graphql bean as the root of a post page.
 */
package com.ixlaren.downloadinskt.bean

data class PostPageBean(
    var graphql: GraphqlBean?
)
